/*
 * Estimates mutual information between two equal-length samples by three routes: fixed-width
 * histograms, order-3 B-spline soft binning, and a nearest-neighbour count with k equal to 1. The
 * histogram and spline routes build marginal and joint probability tables, then combine their
 * natural-log entropies. estimatorNaive(X, Y) returns the mutual information itself, while the
 * other binned estimators return 1 - MI/H(X,Y). Empty arrays make Collections.max throw
 * NoSuchElementException.
 */
package csl.tools.information;

import java.util.Arrays;
import java.util.Collections;

public class MutualInformation {
	/**
	 * The order of the B-splines.
	 */
	private static final int splineOrder = 3;
	/**
	 * The spline estimators without a bin count scale to splineOrder, which equals numberOfBins -
	 * splineOrder + 1 only for 5 and 3; changing either breaks spline's range check.
	 */
	private static final int numberOfBins = 5;
	
	/**
	 * Bins each value into equal-width bins over [min, max] and returns the fraction per bin. For
	 * X = {0, 1, 2, 3, 4} the indices are 0, 1 (5*0.25 = 1.25), 2, 3 and then 4 for the maximum,
	 * giving 0.2 each.
	 */
	public static double[] distributionEstimatorNaive(Double[] X) {
		double[] p = new double[numberOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		
		// A constant sample would make the width zero; widening to [x-1, x+1] puts every value at
		// the midpoint, bin 2 of 5.
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		for(Double Xmu: X) {
			int k = 0;
			// The maximum itself would give index p.length, so it goes to the last bin.
			if(!Xmu.equals(Xmax))
				k = (int) (p.length * ((Xmu-Xmin)/(Xmax-Xmin)));
			else
				k = p.length-1;
			
			p[k]++;
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] /= X.length;
		
		return p;
	}
	
	public static double[] distributionEstimatorNaive(Double[] X, int nOfBins) {
		double[] p = new double[nOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		for(Double Xmu: X) {
			int k = 0;
			if(!Xmu.equals(Xmax))
				k = (int) (p.length * ((Xmu-Xmin)/(Xmax-Xmin)));
			else
				k = p.length-1;
			
			p[k]++;
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] /= X.length;
		
		return p;
	}
	
	/**
	 * Every value must lie in [Xmin, Xmax], or k falls outside the array and indexing throws.
	 */
	public static double[] distributionEstimatorNaive(Double[] X, int nOfBins, Double Xmin, Double Xmax) {
		double[] p = new double[nOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		for(Double Xmu: X) {
			int k = 0;
			if(!Xmu.equals(Xmax))
				k = (int) (p.length * ((Xmu-Xmin)/(Xmax-Xmin)));
			else
				k = p.length-1;
			
			p[k]++;
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] /= X.length;
		
		return p;
	}
	
	/**
	 * Each pair increments cell [k][l] from its separate X and Y bin indices, so the table sums to
	 * 1 after dividing by the count; unequal lengths throw IllegalArgumentException.
	 */
	public static double[][] distributionEstimatorNaive(Double[] X, Double[] Y) throws IllegalArgumentException {
		if(X.length != Y.length)
			throw new IllegalArgumentException();
		
		double[][] p = new double[numberOfBins][numberOfBins];
		for(int i = 0; i < numberOfBins; i++)
			for(int j = 0; j < numberOfBins; j++)
				p[i][j] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		Double Ymax = Collections.max(Arrays.asList(Y));
		Double Ymin = Collections.min(Arrays.asList(Y));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		if(Ymax.equals(Ymin)) {
			Ymax += 1.0;
			Ymin -= 1.0;
		}
		
		for(int i = 0; i < X.length; i++) {
			int k = 0;
			if(!X[i].equals(Xmax))
				k = (int) (numberOfBins * ((X[i]-Xmin)/(Xmax-Xmin)));
			else
				k = numberOfBins-1;
			
			int l = 0;
			if(!Y[i].equals(Ymax))
				l = (int) (numberOfBins * ((Y[i]-Ymin)/(Ymax-Ymin)));
			else
				l = numberOfBins-1;
			
			p[k][l]++;
		}
		
		for(int i = 0; i < numberOfBins; i++)
			for(int j = 0; j < numberOfBins; j++)
				p[i][j] = p[i][j] / X.length;
		
		return p;
	}
	
	public static double[][] distributionEstimatorNaive(Double[] X, Double[] Y, int nOfBins) 
			throws IllegalArgumentException {
		
		if(X.length != Y.length)
			throw new IllegalArgumentException();
		
		double[][] p = new double[nOfBins][nOfBins];
		for(int i = 0; i < nOfBins; i++)
			for(int j = 0; j < nOfBins; j++)
				p[i][j] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		Double Ymax = Collections.max(Arrays.asList(Y));
		Double Ymin = Collections.min(Arrays.asList(Y));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		if(Ymax.equals(Ymin)) {
			Ymax += 1.0;
			Ymin -= 1.0;
		}
		
		for(int i = 0; i < X.length; i++) {
			int k = 0;
			if(!X[i].equals(Xmax))
				k = (int) (nOfBins * ((X[i]-Xmin)/(Xmax-Xmin)));
			else
				k = nOfBins-1;
			
			int l = 0;
			if(!Y[i].equals(Ymax))
				l = (int) (nOfBins * ((Y[i]-Ymin)/(Ymax-Ymin)));
			else
				l = nOfBins-1;
			
			p[k][l]++;
		}
		
		for(int i = 0; i < nOfBins; i++)
			for(int j = 0; j < nOfBins; j++)
				p[i][j] = p[i][j] / X.length;
		
		return p;
	}
	
	/**
	 * Mutual information in nats, H(X) + H(Y) - H(X,Y), not normalized.
	 */
	public static double estimatorNaive(Double[] X, Double[] Y) {
		double[] pX = distributionEstimatorNaive(X);
		double[] pY = distributionEstimatorNaive(Y);
		double[][] pXY = distributionEstimatorNaive(X, Y);
		
		double hX = entropy(pX);
		double hY = entropy(pY);
		double hXY = jointentropy(pXY);
		return hX+hY-hXY;
	}
	
	public static double estimatorNaive(Double[] X, Double[] Y, int nOfBins) {
		double[] pX = distributionEstimatorNaive(X, nOfBins);
		double[] pY = distributionEstimatorNaive(Y, nOfBins);
		double[][] pXY = distributionEstimatorNaive(X, Y, nOfBins);
		
		double hX = entropy(pX);
		double hY = entropy(pY);
		double hXY = jointentropy(pXY);
		double MI = hX+hY-hXY;
		// Gives 1 when the estimated MI is 0 and 0 when MI equals H(X,Y); if both samples are
		// constant, MI and hXY are 0 and the result is NaN.
		return 1.0 - MI/hXY;
	}
	
	/**
	 * epsilon[i] is the maximum-norm distance from point i to its nearest other point. nX[i] and
	 * nY[i] count points within epsilon[i] along each axis. The result is psi(1) + psi(N) -
	 * mean(psi(nX) + psi(nY)). The assert checks lengths only when assertions are enabled.
	 */
	public static double estimator1NN(Double[] X, Double[] Y) {
		assert(Y.length == X.length);
		
		int k = 1;
		
		int[] nX = new int[X.length];
		int[] nY = new int[Y.length];
		double[] epsilon = new double[X.length];
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		Double Ymax = Collections.max(Arrays.asList(Y));
		Double Ymin = Collections.min(Arrays.asList(Y));
		
		for(int i = 0; i < X.length; i++) {
			Double[] distfromXiYi = new Double[X.length]; 
			for(int j = 0; j < distfromXiYi.length; j++ ) {
				// The self distance is replaced by the larger data range, which no real distance
				// exceeds, so the minimum picks another point.
				if(i != j)
					distfromXiYi[j] = Math.max(Math.abs(X[i]-X[j]), Math.abs(Y[i]-Y[j]));
				else
					distfromXiYi[j] = Math.max(Xmax-Xmin, Ymax-Ymin);
			}
			
			epsilon[i] = Collections.min(Arrays.asList(distfromXiYi));
		}
		
		for(int i = 0; i < nX.length; i++) {
			nX[i] = 0;
			nY[i] = 0;
		}
		
		for(int i = 0; i < X.length; i++) {
			for(int j = 0; j < Y.length; j++) {
				// The strict test counts j equal to i whenever epsilon[i] is positive; duplicate
				// points give epsilon 0 and counts of 0.
				if(Math.abs(X[i]-X[j]) < epsilon[i])
					nX[i]++;
				
				if(Math.abs(Y[i]-Y[j]) < epsilon[i])
					nY[i]++;
			}
		}
		
		double bracket = 0.0;
		for(int i = 0; i < X.length; i++)
			bracket += digamma(nX[i]) + digamma(nY[i]);
		
		bracket = (1.0/X.length) * bracket;
		
		double MI1NN = digamma(k) + digamma(X.length) - bracket;
		
		return MI1NN;
	}
	
	/**
	 * Digamma at a positive integer: -gamma plus 1 + 1/2 + ... + 1/(n-1), e.g. digamma(3) =
	 * -0.5772 + 1 + 0.5 = 0.9228; any n of 1 or less gives -gamma.
	 */
	private static double digamma(int n) {
		double psi = -eulerMascheroniConst();
		
		if(n > 1) {
			for(int k = 1; k < n; k++)
				psi += 1.0/k;
		}
		else return psi;
		
		return psi;
	}
	
	private static double eulerMascheroniConst() {
		return 0.577215664901532860606512090082;
	}
	
	/**
	 * The knot vector is where the order m is equal to 3.
	 * Requires 3 duplicate values at either end.
	 * 
	 * @return the knot
	 */
	private static int knot(int i, int numberOfBins) {
		// With 5 bins the knots for i = 0..7 are 0, 0, 0, 1, 2, 3, 3, 3, three repeated at each
		// end over the domain [0, 3].
		int knot;
		if (i < splineOrder)
			knot = 0;
		else if (i < numberOfBins)
			knot = i - splineOrder + 1;
		else
			knot = numberOfBins - 1 - splineOrder + 2;

		return knot;
	}
	
	/**
	 * Returns the nOfBins order-3 basis values at z, which must lie in [0, nOfBins - 2]; otherwise
	 * z is printed and IllegalArgumentException thrown.
	 */
	private static double[] spline(double z, int nOfBins) throws IllegalArgumentException {
		if(!(0 <= z && z <= nOfBins - splineOrder + 1)) {
			System.out.println(z);
			throw new IllegalArgumentException();
		}
		
		double[] b = new double[nOfBins];
		for(int i = 0; i < b.length; i++)
			b[i] = 0.0;
		
		int i = 0;
		// Finds the interval with knot(i) <= z < knot(i+1); the right end has no such interval and
		// gets the last basis function, index nOfBins - 1.
		if(z != nOfBins - splineOrder + 1) {
			while(! (z < knot(i, nOfBins)) )
				i++;
		}
		else
			i = nOfBins;
		
		i--;
		
		b[i] = 1.0;
		// Raises the order from 1 to 3 in place: ascending j reads b[j+1] before it is
		// overwritten, so it still holds the lower order. A factor stays 1.0 when its basis value
		// is 0, skipping a ratio that repeated knots could make 0/0. At z = 0 with 5 bins, i is 2,
		// order 2 gives [0, 1, 0, 0, 0] and order 3 gives [1, 0, 0, 0, 0].
		for(int k = 2; k <= splineOrder; k++) {
			for(int j = 0; j <= i; j++) {
				double a1 = 1.0, a2 = 1.0;
				if(b[j] != 0.0)
					a1 = (z-knot(j, nOfBins))/(knot(j+k-1, nOfBins)-knot(j, nOfBins));
				
				// The last basis function has no right neighbour, so only its left term applies.
				if(j == (nOfBins-1))
					b[j] = b[j] * a1;
				else {
					if(b[j+1] != 0.0)
						a2 = (knot(j+k, nOfBins)-z)/(knot(j+k, nOfBins)-knot(j+1, nOfBins));
					b[j] = b[j] * a1 + b[j+1] * a2;
				}
			}
		}
		
		return b;
	}
	
	
	/**
	 * Each value maps to z in [0, splineOrder] and adds its basis weights, which sum to 1 inside
	 * the domain, so dividing by the count gives a distribution.
	 */
	public static double[] distributionEstimatorBSpline(Double[] X) {
		double[] p = new double[numberOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		for(Double Xmu: X) {
			double z = splineOrder * ((Xmu-Xmin)/(Xmax-Xmin));
			double[] b = spline(z, numberOfBins);
			
			for(int i = 0; i < b.length; i++)
				p[i] += b[i];
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] = p[i]/ X.length;
		
		return p;
	}
	
	public static double[] distributionEstimatorBSpline(Double[] X, int nOfBins) {
		double[] p = new double[nOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		for(Double Xmu: X) {
			double z = (nOfBins - splineOrder + 1) * ((Xmu-Xmin)/(Xmax-Xmin));
			double[] b = spline(z, nOfBins);
			
			for(int i = 0; i < b.length; i++)
				p[i] += b[i];
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] = p[i]/ X.length;
		
		return p;
	}
	
	/**
	 * Unlike the other forms, an equal Xmin and Xmax throws instead of widening; values outside
	 * the range make spline throw.
	 */
	public static double[] distributionEstimatorBSpline(Double[] X, int nOfBins, Double Xmin, Double Xmax) {
		double[] p = new double[nOfBins];
		for(int i = 0; i < p.length; i++)
			p[i] = 0.0;
		
		if(Xmax.equals(Xmin)) {
			throw new IllegalArgumentException();
		}
		
		for(Double Xmu: X) {
			double z = (nOfBins - splineOrder + 1) * ((Xmu-Xmin)/(Xmax-Xmin));
			double[] b = spline(z, nOfBins);
			
			for(int i = 0; i < b.length; i++)
				p[i] += b[i];
		}
		
		for(int i = 0; i < p.length; i++)
			p[i] = p[i]/ X.length;
		
		return p;
	}
	
	/**
	 * Each pair adds the outer product of its X and Y basis weights.
	 */
	public static double[][] distributionEstimatorBSpline(Double[] X, Double[] Y) 
			throws IllegalArgumentException {
		
		if(X.length != Y.length)
			throw new IllegalArgumentException();
		
		double[][] p = new double[numberOfBins][numberOfBins];
		for(int i = 0; i < numberOfBins; i++)
			for(int j = 0; j < numberOfBins; j++)
				p[i][j] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		Double Ymax = Collections.max(Arrays.asList(Y));
		Double Ymin = Collections.min(Arrays.asList(Y));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		if(Ymax.equals(Ymin)) {
			Ymax += 1.0;
			Ymin -= 1.0;
		}
		
		for(int k = 0; k < X.length; k++) {
			double Xmu = splineOrder * ((X[k]-Xmin)/(Xmax-Xmin));
			double Ymu = splineOrder * ((Y[k]-Ymin)/(Ymax-Ymin));
			
			double[] bX = spline(Xmu, numberOfBins);
			double[] bY = spline(Ymu, numberOfBins);
			
			for(int i = 0; i < numberOfBins; i++)
				for(int j = 0; j < numberOfBins; j++)
					p[i][j] += bX[i] * bY[j];
		}
		
		for(int i = 0; i < numberOfBins; i++)
			for(int j = 0; j < numberOfBins; j++)
				p[i][j] = p[i][j]/X.length;
		
		return p;
	}
	

	public static double[][] distributionEstimatorBSpline(Double[] X, Double[] Y, int nOfBins) 
			throws IllegalArgumentException {
		
		if(X.length != Y.length)
			throw new IllegalArgumentException();
		
		double[][] p = new double[nOfBins][nOfBins];
		for(int i = 0; i < nOfBins; i++)
			for(int j = 0; j < nOfBins; j++)
				p[i][j] = 0.0;
		
		Double Xmax = Collections.max(Arrays.asList(X));
		Double Xmin = Collections.min(Arrays.asList(X));
		Double Ymax = Collections.max(Arrays.asList(Y));
		Double Ymin = Collections.min(Arrays.asList(Y));
		
		if(Xmax.equals(Xmin)) {
			Xmax += 1.0;
			Xmin -= 1.0;
		}
		
		if(Ymax.equals(Ymin)) {
			Ymax += 1.0;
			Ymin -= 1.0;
		}
		
		for(int k = 0; k < X.length; k++) {
			double Xmu = (nOfBins-splineOrder+1) * ((X[k]-Xmin)/(Xmax-Xmin));
			double Ymu = (nOfBins-splineOrder+1) * ((Y[k]-Ymin)/(Ymax-Ymin));
			
			double[] bX = spline(Xmu, nOfBins);
			double[] bY = spline(Ymu, nOfBins);
			
			for(int i = 0; i < nOfBins; i++)
				for(int j = 0; j < nOfBins; j++)
					p[i][j] += bX[i] * bY[j];
		}
		
		for(int i = 0; i < nOfBins; i++)
			for(int j = 0; j < nOfBins; j++)
				p[i][j] = p[i][j]/X.length;
		
		return p;
	}
	
	public static double estimatorBSpline(Double[] X, Double[] Y) {
		double[] pX = distributionEstimatorBSpline(X);
		double[] pY = distributionEstimatorBSpline(Y);
		double[][] pXY = distributionEstimatorBSpline(X, Y);
		
		double hX = entropy(pX);
		double hY = entropy(pY);
		double hXY = jointentropy(pXY);
		double MI = hX+hY-hXY;
		return 1.0 - MI/hXY;
	}
	
	public static double estimatorBSpline(Double[] X, Double[] Y, int nOfBins) {
		double[] pX = distributionEstimatorBSpline(X, nOfBins);
		double[] pY = distributionEstimatorBSpline(Y, nOfBins);
		double[][] pXY = distributionEstimatorBSpline(X, Y, nOfBins);
		
		double hX = entropy(pX);
		double hY = entropy(pY);
		double hXY = jointentropy(pXY);
		double MI = hX+hY-hXY;
		return 1.0 - MI/hXY;
	}
	
	/**
	 * Entropy in nats; zero entries are skipped, taking 0 log 0 as 0.
	 */
	private static double entropy(double[] distribution) {
		double h = 0.0;
		
		for(double d: distribution)
			if(d != 0.0)
				h += d * Math.log(d);
		
		h = -h;
		return h;
	}
	
	private static double jointentropy(double[][] distribution) {
		double h = 0.0;
		
		for(double[] ds: distribution)
			for(double d: ds)
				if(d != 0.0)
					h += d * Math.log(d);
		
		h = -h;
		return h;
	}
}
