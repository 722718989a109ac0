/*
 * Checks per-class precision, recall and F-measure, and the cell-by-cell differences of boolean
 * matrices.
 */
package csl.tools.weka;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConfusionMatrixTest {

	@Test
	public void precisionRecallAndFMeasure() {
		ConfusionMatrix mat = new ConfusionMatrix(new String[] { "yes", "no" }, new int[][] { { 3, 1 }, { 2, 4 } });
		assertEquals(0.75, mat.recall(0), 1e-9);
		assertEquals(0.6, mat.precision(0), 1e-9);
		// Rows are actual classes. Yes has 3 of 4 right, so recall is 0.75; column yes holds 3 and
		// 2, so precision is 0.6; F = 2·0.6·0.75/1.35 = 2/3.
		assertEquals(2 / 3.0, mat.fmeasure(0), 1e-9);
		assertEquals(0.8, mat.precision(1), 1e-9);
		assertEquals(2 / 3.0, mat.minFmeasure(), 1e-9);
		assertTrue(mat.perfString().contains(String.format("%1.3f\t%1.3f\t%1.3f\tyes", 0.6, 0.75, 2 / 3.0)));
	}

	@Test
	public void booleanDiffsCompareCellByCell() {
		BooleanConfusionMatrix a = new BooleanConfusionMatrix(10.0, 2.0, 3.0, 5.0);
		BooleanConfusionMatrix b = new BooleanConfusionMatrix(8.0, 2.0, 4.0, 6.0);
		assertEquals(1, a.diff(b));
		assertEquals(-1, b.diff(a));
		assertEquals(2, a.rawDiff(b));
		BooleanConfusionMatrix d = a.matDiff(b);
		assertEquals(2, d.tp, 0);
		assertEquals(0, d.fn, 0);
		assertEquals(-1, d.fp, 0);
		// The cell differences are a minus b, in constructor order tp, fn, fp, tn: 2, 0, -1, -1.
		assertEquals(-1, d.tn, 0);
	}
}
