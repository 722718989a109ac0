/*
 * Repeats a stratified train/test evaluation of a J48 decision tree on one ARFF data set. Weka's
 * text reports go to a log file, and one row of figures per run goes to a semicolon-separated CSV.
 * run loads the data first, then runEvaluations writes the CSV header and calls runOneEvaluation n
 * times. Each run draws a fresh split from the shared Random and trains a fresh classifier. The
 * ARFF, log and CSV files must be set before run.
 */
package csl.tools.weka;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.trees.J48;
import weka.core.Instance;
import weka.core.Instances;

public class CrossSplit {
	private static final String CSV_SEPARATOR = ";";
	
	private File arff;
	private File log;
	private File csv;
	
	
	/**
	 * One generator serves every split, so successive runs and data sets get different shuffles.
	 * It is unseeded, so splits differ between executions.
	 */
	private Random random;
	
	public CrossSplit() {
		random = new Random();
	}
	
	public File getArff() {
		return arff;
	}

	public void setArff(File arff) {
		this.arff = arff;
	}
	public File getCSV() {
		return csv;
	}

	public void setCSV(File csv) {
		this.csv = csv;
	}
	public File getLog() {
		return log;
	}
	public void setLog(File log) {
		this.log = log;
	}
	
	public void run(int n, float splitPercent) throws Exception {
		
		Instances instances = loadInstances();
		
		runEvaluations(n, instances, splitPercent);
		
	}

	private void runEvaluations(int n, Instances instances,
			float splitPercent) throws Exception {
		// Only the log is checked here. Both writers are opened before any evaluation starts.
		if (log == null) {
			throw new FileNotFoundException();
		}
		
		PrintWriter logWriter = FileTools.printWriterOn(log);
		PrintWriter csvWriter = FileTools.printWriterOn(csv);
		
		csvWriter
		.print("exp" + CSV_SEPARATOR 
				+ "Correct" + CSV_SEPARATOR 
				+ "Incorrect" + CSV_SEPARATOR
				);


		// Récupération des fmeasures
		for (int i=0 ; i < instances.numClasses() ; i++) 
			csvWriter.print("FM: " + instances.classAttribute().value(i) 
					+ CSV_SEPARATOR);

		csvWriter.print("Mean FM" + CSV_SEPARATOR);

		// Confusion matrix
		for (int i = 0 ; i < instances.numClasses() ; i++){
			for (int j = 0 ; j<instances.numClasses() ; j++)
				csvWriter.print(
						instances.classAttribute().value(i)
						+ " as "
						+ instances.classAttribute().value(j)
						+ CSV_SEPARATOR
						);
		}

		csvWriter.println();
		
		// The finally block closes both files even when an evaluation throws, so the rows written
		// up to that point reach the files.
		try {
			for (int i = 0; i < n; i++) {
				
				logWriter.println("Evaluation #" + (i + 1) 
						+ "\r\n----------------\r\n");
				
					csvWriter.print((i+1) + CSV_SEPARATOR );
						
				runOneEvaluation(logWriter, csvWriter, instances, splitPercent);
			}
		} finally {
			logWriter.close();
			csvWriter.close();
		}
	}

	/**
	 * Builds the classifier on the train part and evaluates it on the test part. It logs the
	 * summary, per-class details and matrix, then appends correct, incorrect, the per-class
	 * F-measures, their mean and the matrix cells to the current CSV row.
	 */
	private void runOneEvaluation(PrintWriter logWriter, PrintWriter csvWriter, Instances instances, float splitPercent) throws Exception {
		Classifier classifier = getNewClassifier();
		Instances[] split = split(instances, splitPercent);
		Instances train = split[0];
		Instances test = split[1];
		
		classifier.buildClassifier(train);
		// Evaluation takes the training set for its header and class priors; evaluateModel then
		// scores the test set.
		Evaluation eval = new Evaluation(train);
		eval.evaluateModel(classifier, test);
		
		logWriter.println(eval.toSummaryString());
		logWriter.println(eval.toClassDetailsString());
		logWriter.println(eval.toMatrixString());
		
		csvWriter
				.print(eval.correct() + CSV_SEPARATOR);
		csvWriter
				.print(eval.incorrect() + CSV_SEPARATOR );

			// Récupération des fmeasures
		double meanFM = 0;
			for (int i=0 ; i < eval.confusionMatrix().length ; i++) {
				csvWriter.print( eval.fMeasure(i) + CSV_SEPARATOR);
			meanFM += eval.fMeasure(i);
			}
		csvWriter.print( meanFM / eval.confusionMatrix().length + CSV_SEPARATOR);
			// Confusion matrix
			for (int i = 0 ; i < eval.confusionMatrix().length ; i++){
				for (int j = 0 ; j<eval.confusionMatrix().length ; j++)
					csvWriter.print(eval.confusionMatrix()[i][j] + CSV_SEPARATOR);
			}
			csvWriter.print("\r\n");
	
	}

	/**
	 * Splits each class separately. Each class's instances are shuffled, the first (int)(size x
	 * splitPercent) go to training and the rest go to testing, so class proportions hold in both
	 * parts. For example, 23 instances with 0.1 give 2 for training and 21 for testing.
	 */
	private Instances[] split(Instances instances, float splitPercent) {
		Instances[] split = new Instances[2];
		// The copies keep the header, including attributes and class index. delete then empties
		// them so that only the instances chosen below are added.
		split[0] = new Instances(instances);
		split[1] = new Instances(instances);
		
		split[0].delete();
		split[1].delete();
		
		HashMap<String,List<Instance>> instancesMap = new HashMap<String,List<Instance>>();
		
		for (int i = 0 ; i < instances.numInstances() ; i++) {
			Instance inst = instances.instance(i);
			// Instances are grouped by the name of their class label, looked up from the numeric
			// class value.
			String value = inst.classAttribute().value((int) inst.classValue());
			
			List<Instance> list = instancesMap.get(value);
			if (list == null) {
				instancesMap.put(value, new ArrayList<Instance>());
				list = instancesMap.get(value);
			}
				
			list.add(inst);
		}
		
		// Shuffling
		for (List<Instance> l : instancesMap.values())
			Collections.shuffle(l, random);
		
		// HashMap iteration order, not file order, decides the order in which classes are added to
		// each part.
		for (List<Instance> l : instancesMap.values()) {
			int s = l.size();
			int trainSize = (int) (s * splitPercent); 
			for (int i = 0 ; i <s  ; i++) 
				split[i < trainSize ? 0 : 1].add(l.get(i));

		}
		
		
		return split;
	}

	private Classifier getNewClassifier() {
		return new J48();
	}

	private Instances loadInstances() throws IOException{
		// A missing ARFF file fails here with FileNotFoundException, before run opens any output
		// file.
		if (!arff.exists()) {
			throw new FileNotFoundException();
		}
		
		return Weka.instancesFromARFF(arff);
	}

	/**
	 * Runs every .arff file in a fixed folder with five runs and a 0.1 split. The log and CSV are
	 * named after the data file, with N and Split in front.
	 */
	public static void main(String[] args) throws Exception {
		
		CrossSplit split = new CrossSplit();
		
		File root = new File("D:/users/jdoe/papers/submitted/Animal Cognition -- Parrot Vocalizations/Experiment #4 (IB1 100 Samples)/statistical tests");
		for (File arff : root.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.getName().toLowerCase().endsWith(".arff");
			}
		})) {
			split.setArff(arff);

			int n = 5;
			float percent = 0.1f;
			split.setLog(new File(arff.getParentFile(),
					"N=" + n + "; " + "Split=" + percent + "; "+ arff.getName().replace(".arff", ".log")));
			split.setCSV(new File(arff.getParentFile(),
					"N=" + n + "; " + "Split=" + percent + "; " + arff.getName().replace(".arff", ".csv")));

			split.run(n, percent);
		}
	}

	
}
