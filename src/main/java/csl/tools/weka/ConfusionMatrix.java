/*
 * Square confusion matrix of integer counts indexed by class, with rows as actual classes and
 * columns as predicted ones, as the "<--- as" header shows. Per-class precision, recall and
 * F-measure are derived from row and column sums. Two text renderings lay out the raw counts and
 * the per-class scores.
 */
package csl.tools.weka;

import java.io.Serializable;
import java.util.Formatter;

public class ConfusionMatrix implements Serializable{
	
	private static final long serialVersionUID = 1706385750197448847L;
	/**
	 * The caller's array is kept as given, not copied. n comes from its row count and is expected
	 * to match classes.length.
	 */
	final int[][] matrix;
	final String[] classes;
	final int n;
	
	public ConfusionMatrix(String[] classes, int[][] matrix) {
		this.matrix = matrix;
		this.n = matrix.length;
		this.classes = classes;
	}
	
	public ConfusionMatrix(String[] classes) {
		this(classes, new int[classes.length][classes.length]);
	}
	
	public void setValue(int val, int row, int col) {
		matrix[row][col] = val;
	}
	
	public int getValue(int row, int col) {
		return matrix[row][col];
	}

	public int sumCol(int col) {
		int sum = 0 ;
		for (int i=0 ; i < n ; i++)
			sum += getValue(i, col);

		return sum;
	}

	public int sumRow(int row) {
		int sum = 0 ;
		for (int i=0 ; i < n ; i++)
			sum += getValue(row, i);

		return sum;
	}

	/**
	 * Diagonal over row sum. In the sample from main, class 0 has 10 of 17, about 0.588. An empty
	 * row gives 0 instead of dividing by zero.
	 */
	public double recall(int classIndex) {
		int sum = sumRow(classIndex);
		if (sum == 0)
			return 0;
		
		return (double)getValue(classIndex, classIndex) 
			/ sum;
	}

	/**
	 * Diagonal over column sum. In the sample, class 0 has 10 of 16, which is 0.625. An empty
	 * column gives 0.
	 */
	public double precision(int classIndex) {
		int sum = sumCol(classIndex);
		if (sum == 0)
			return 0;
		
		return (double)getValue(classIndex, classIndex) 
			/ sum;
	}
	
	/**
	 * Harmonic mean of precision and recall. For sample class 0 this is 2 x 0.625 x 0.588 / 1.213,
	 * about 0.606. When both are zero the result is 0 instead of NaN.
	 */
	public double fmeasure(int classIndex) {
		double p_plus_r = (precision(classIndex) + recall(classIndex));
		if (p_plus_r == 0)
			return 0;
		
		return ( 2 * precision(classIndex) * recall(classIndex) ) 
			/ p_plus_r;
	}
	
	/**
	 * Keeps the lowest F-measure over all classes; a tie just reassigns the same value.
	 */
	public double minFmeasure() {
		double m = fmeasure(0);
		for (int i = 0 ; i < n ; i++) {
			if (! (m < fmeasure(i)))
				m = fmeasure(i);
		}
		
		return m;	
	}
	
	public String perfString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Prec\tRecall\tF-meas").append("\r\n");
		for (int i = 0 ; i < n ; i++) {
			// A new Formatter is made for each row because a Formatter keeps appending to its own
			// buffer.
			Formatter f = new Formatter();
			sb.append(
					f.format("%1.3f\t%1.3f\t%1.3f", precision(i), recall(i), fmeasure(i)))
					.append("\t")
					.append(classes[i].substring(0,
					Math.min(5, classes[i].length())))
					.append("\r\n")
					;
		}
		
		return sb.toString();
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Header names are cut to at most five characters, but the row labels below are printed in
		// full.
		for (int i = 0 ; i < n ; i++)
			sb.append(classes[i].substring(0, Math.min(5, classes[i].length()))).append("\t");
			

		sb.append("<--- as");
		sb.append("\r\n");
		
		for (int i = 0 ; i < n ; i++) {
			
			for (int j = 0 ; j < n ; j++) {
				int val = matrix[i][j];
				sb.append(val + "\t");
			}
			
			sb.append(classes[i]);
			sb.append("\r\n");

		}

		return sb.toString();
	}
	
	public static void main(String[] args) {
		String[] classes = { "true", "false", "maybe", "dunno", "doubt it", "don't give a damn"};
		int[][] matrix = { { 10, 1, 0, 2, 1, 3},
										{ 5, 22,0, 0, 3, 1},
										{ 1, 3,27, 2, 2, 1},
										{ 0, 0,0, 12, 1, 0},
										{ 0, 0,0, 0, 1, 0},
										{0,0,0,0,0,1},
		};
		
		ConfusionMatrix mat = new ConfusionMatrix(classes, matrix);
		System.out.println(mat);
		System.out.println(mat.perfString());
	}
}
