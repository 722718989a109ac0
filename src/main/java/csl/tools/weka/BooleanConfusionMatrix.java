/*
 * Holds a two-class confusion matrix as four boxed counts and compares it with another matrix. The
 * comparison is either a vote per cell, a summed difference over some or all cells, or a
 * cell-by-cell subtraction.
 */
package csl.tools.weka;

import java.util.Formatter;

public class BooleanConfusionMatrix {

	Double tp, fn, fp, tn;

	public BooleanConfusionMatrix(Double tp, Double fn, Double fp, Double tn) {
		super();
		this.tp = tp;
		this.fn = fn;
		this.fp = fp;
		this.tn = tn;
	}
	
	/**
	 * Scores each cell +1 when this matrix is better (higher tp or tn, lower fp or fn) and -1 when
	 * it is worse, so the result ranges from -4 to 4. For example, tp 10 vs 8, fp 2 vs 4, fn 3 vs
	 * 1 and equal tn give 1. A null argument gives 0.
	 */
	public int diff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		if (tp > m.tp) diff += 1;
		if (tn > m.tn) diff += 1;
		if (fp < m.fp) diff += 1;
		if (fn < m.fn) diff += 1;

		if (tp < m.tp) --diff;
		if (tn < m.tn) --diff;
		if (fp > m.fp) --diff;
		if (fn > m.fn) --diff;
		
		return diff;
	}
	
	public int rawDiff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		// Compound assignment casts the running double sum to int after each step, so adding 1.5
		// twice gives 2, not 3.
		diff +=  (tp - m.tp);
		diff +=  (tn - m.tn);
		diff -=  (fp - m.fp);
		diff -=  (fn - m.fn);
		
		return diff;
	}
	public int trueDiff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		diff += (tp - m.tp);
		diff += (tn - m.tn);
		
		return diff;
	}
	
	public int falseDiff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		diff +=  (fp - m.fp);
		diff +=  (fn - m.fn);
		
		return diff;
	}
	
	public int trueHDiff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		diff +=  (tp - m.tp);
		diff -=  (fn - m.fn);
		
		return diff;
	}
	
	public int falseHDiff(BooleanConfusionMatrix m) {
		if (m == null)
			return 0;
		
		int diff = 0;
		
		diff +=  (tn - m.tn);
		diff -=  (fp - m.fp);
		
		return diff;
	}
	
	/**
	 * Subtracts m from this matrix cell by cell and returns a new matrix; m must not be null.
	 */
	public BooleanConfusionMatrix matDiff(BooleanConfusionMatrix m) {
		BooleanConfusionMatrix diff = new BooleanConfusionMatrix(this.tp - m.tp,
																	this.fn - m.fn,
																	this.fp - m.fp,
																	this.tn - m.tn);
		return diff;
	}
	
	public String toString() {
	Formatter formatter = new Formatter();
	// The %+ flag prints a sign on every cell, so negative cells from matDiff show as such.
	formatter.format(
			"True\tFalse\t<-- as\n" +
			"%+5.0f\t%+5.0f\tTrue\n%+5.0f\t%+5.0f\tFalse",this.tp, this.fn, 
																									this.fp, this.tn);
	return formatter.toString();
	}
}
