/*
 * Compares three estimators on 300 seeded samples, where y is either x squared plus small noise or
 * independent of x.
 */
package csl.tools.information;

import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class MutualInformationTest {

	@Test
	public void estimatorsTellAStrongFromAWeakDependence() {
		// A fixed seed keeps the margins reproducible.
		Random random = new Random(7);
		int n = 300;
		Double[] x = new Double[n], strong = new Double[n], weak = new Double[n];
		for (int i = 0; i < n; i++) {
			x[i] = random.nextDouble();
			strong[i] = x[i] * x[i] + 0.01 * random.nextGaussian();
			weak[i] = random.nextDouble();
		}
		// The naive and 1NN estimators give a value more than 0.5 higher for the strong pair.
		assertTrue(MutualInformation.estimatorNaive(x, strong) > MutualInformation.estimatorNaive(x, weak) + 0.5);
		// The B-spline estimator gives the distance 1 - MI / H(X, Y): the stronger dependence is nearer.
		assertTrue(MutualInformation.estimatorBSpline(x, strong) < MutualInformation.estimatorBSpline(x, weak) - 0.1);
		assertTrue(MutualInformation.estimator1NN(x, strong) > MutualInformation.estimator1NN(x, weak) + 0.5);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unequalLengthsAreRefused() {
		// Three values against two: the estimator refuses unequal lengths.
		MutualInformation.estimatorNaive(new Double[] { 1.0, 2.0, 3.0 }, new Double[] { 1.0, 2.0 });
	}
}
