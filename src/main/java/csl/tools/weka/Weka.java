package csl.tools.weka;

import csl.tools.files.FileTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;
import weka.core.converters.CSVLoader;
import weka.core.converters.CSVSaver;

/**
 * Utilities for handling Weka Instances
 *
 */
public class Weka {

	/**
	 * Save an Instances into an ARFF
	 * @param data Instances object to save
	 * @param output ARFF file where to write
	 * @throws IOException
	 */
	public static void saveARFF(Instances data, String output) throws IOException {
		saveARFF(data, new File(output));
	}

	/**
	 * Merge two ARFF files
	 * @param arff1 First ARFF file
	 * @param arff2 Second ARFF file
	 * @param arff Merge of the two ARFF files (i.e. concatenation of all attributes, except the common ones)
	 * @param refColumnNames Array of common attribute names
	 * @param prefix1 Prefix intended for attributes of the first ARFF file (currently unused)
	 * @param prefix2 Prefix intended for attributes of the second ARFF file (currently unused)
	 * @throws IOException
	 */
	public static void mergeARFF(File arff1, File arff2, File arff, String[] refColumnNames, String prefix1, String prefix2) throws IOException {
		// Both files need an attribute named "class", since the loaders set the class only from
		// that name.
		Instances instances1 = Weka.instances(arff1);
		Instances instances2 = Weka.instances(arff2);
		
		Attribute classAttr1 = instances1.classAttribute();
		Attribute classAttr2 = instances2.classAttribute();
		
		if (!classAttr1.name().equals(classAttr2.name())) {
			System.err.println("ARFF files not compatible: different class attributes");
			return;
		}
		
		int s1, s2;
		// Counts must match even though rows are paired by reference values, not by position.
		if ((s1 = instances1.numInstances()) != (s2 = instances2.numInstances())) {
			System.err.println("ARFF files not compatible: different class attributes");
			return;
		}		
		
		List<Integer> c1 = new ArrayList<Integer>(refColumnNames.length), c2 = new ArrayList<Integer>(refColumnNames.length);
		
		for (String refColName : refColumnNames) {
			// Every reference name must exist in both files.
			c1.add(instances1.attribute(refColName).index());
			c2.add(instances2.attribute(refColName).index());
		}
		
		List<Integer> insertionIndices = new ArrayList<Integer>();
		
		Instances mergedInstances = new Instances(instances1);
		// Columns from the second file are inserted at the first reference column's position and
		// shift it right. For example, if that column is at 0 and 4 columns are added, they fill
		// 0-3 and the original columns start at 4.
		int insertIndex = c1.get(0);
		
		for (int i = 0; i < instances2.numAttributes(); ++i) {
			// Reference columns and the class of the second file are skipped, so only the first
			// file's copies remain.
			if (!c2.contains(i) && instances2.classIndex() != i) {					
				mergedInstances.insertAttributeAt((Attribute) instances2.attribute(i).copy(), insertIndex);
				insertionIndices.add(insertIndex);
				insertIndex += 1;
			}
		}
		
		// For each row of the first file, the first row of the second file with equal reference
		// values is taken. Rows with no match keep missing values in the inserted columns.
		for (int i = 0; i < s1; ++i) {
			Instance inst1 = instances1.instance(i);
			List<Object> ref1 = new ArrayList<Object>(c1.size());
			for (int index : c1) {
				Attribute att = instances1.attribute(index);
				if (att.isNumeric())
					ref1.add(inst1.value(att));
				else
					ref1.add(inst1.stringValue(att));
			}
			for (int j = 0; j < s2; ++j) {
				Instance inst2 = instances2.instance(j);
				List<Object> ref2 = new ArrayList<Object>(c2.size());
				for (int index : c2) {
					Attribute att = instances2.attribute(index);
					if (att.isNumeric())
						ref2.add(inst2.value(att));
					else
						ref2.add(inst2.stringValue(att));
				}
				boolean equal = true;
				for (int k = 0; k < ref1.size(); ++k) {
					Object o1 = ref1.get(k), o2 = ref2.get(k);
					if (!o1.equals(o2)) {
						equal = false;
						break;
					}
				}
				if (!equal)
					continue;
				
				// Row i of mergedInstances is row i of instances1, because the copy keeps the
				// order of the rows.
				Instance mergedInstance = mergedInstances.instance(i);
				// This walks insertionIndices in insertion order, so its filter must stay
				// identical to the one in the insertion loop.
				int insertionIndex = 0;
				for (int l = 0; l < instances2.numAttributes(); ++l) {
					if (!c2.contains(l) && instances2.classIndex() != l) {					
						Attribute att = instances2.attribute(l);
						if (att.isNumeric())
							mergedInstance.setValue(mergedInstances.attribute(insertionIndices.get(insertionIndex)), inst2.value(l));
						else
							mergedInstance.setValue(mergedInstances.attribute(insertionIndices.get(insertionIndex)), inst2.stringValue(l));
						insertionIndex += 1;
					}
				}
				// Only the first matching row is used, so later duplicates in the second file are
				// ignored.
				break;
			}
		}

		Weka.saveARFF(mergedInstances, arff);
		
	}
	
	/**
	 * Save an Instances into an ARFF
	 * @param data Instances object to save
	 * @param outputARFF ARFF file where to write
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	public static void saveARFF(Instances data, File outputARFF) throws IOException {
		// FileWriter overwrites the file and uses the platform default encoding.
		BufferedWriter writer = new BufferedWriter(new FileWriter(outputARFF));
		
		writer.write(data.toString());
		
		writer.flush();
		writer.close();
	}
	
	/**
	 * Save an Instances into a CSV
	 * @param data Instances object to save
	 * @param outputCSV CSV file where to write
	 * @throws IOException
	 */
	public static void saveCSV(Instances data, File outputCSV) throws IOException {
		CSVSaver csv = new CSVSaver();
		FileOutputStream output = new FileOutputStream(outputCSV);
		csv.setDestination(output);
		csv.setInstances(data);
		csv.writeBatch();
		// writeBatch closes the stream, so the end is appended on a new one.
		output = new FileOutputStream(outputCSV, true);
		output.write('\n');
		output.close();
	}
	
	/**
	 * Splits an instance set into two sub-instances sets containing a percentage of the items
	 * @param all The Instances to split
	 * @param percentage The percentage of the items going into the first set
	 * @return An array containing two generated Instances objects, the first one containing [ percentage ] of the items whereas the second contains (100 - [ percentage ]).
	 */
	public static Instances[] split(Instances all, int percentage) {
		Instances train = new Instances(all, all.numInstances());
		Instances test = new Instances(all, all.numInstances());
		Instances[] split = new Instances[2];
		
		List<Integer> indices = new Vector<Integer>(all.numInstances());
		for (int i = 0; i < all.numInstances(); ++i)
			indices.add(i);
		// An unseeded shuffle, so each call gives a different split.
		Collections.shuffle(indices);
		
		// The result is truncated toward the first set's loss. For example, 75% of 10 gives 7.5,
		// so 7 go to train and 3 to test. percentage is expected in 0-100.
		int stop = (int) (percentage * all.numInstances() / 100D);
		for (int i = 0 ; i < stop; ++i) {
			train.add(all.instance(indices.get(i)));
		}
		for (int i = stop ; i < all.numInstances(); ++i) {
			test.add(all.instance(indices.get(i)));
		}
		
		split[0] = train;
		split[1] = test;
		return split;
	}
	
	/**
	 * Generates an Instances from a CSV file
	 * @param inputCsv The CSV to convert
	 * @return The generated Instances
	 * @throws IOException
	 */
	public static Instances instancesFromCSV(File inputCsv) throws IOException {
		CSVLoader loader = new CSVLoader();
		loader.setFile(inputCsv);
		loader.setSource(inputCsv);

		Instances dataSet = loader.getDataSet();
		// The class is set only for an attribute named exactly "class"; otherwise it stays unset.
		Attribute clAttr = dataSet.attribute("class");
		if (clAttr != null)
			dataSet.setClass(clAttr);
		
		return dataSet;
	}
	
	/**
	 * Concatenates many ARFF or CSV files into a single ARFF file, keeping only the header of the first one
	 * @param outputArff Resulting file that will contain the merge of all the input
	 * @param inputArff Files to concatenate into the output file
	 * @throws IOException
	 */
	public static void smartConcat(File outputArff, File... inputArff) throws IOException {
		PrintWriter pw = FileTools.printWriterOn(outputArff, false);
		boolean header = true;
		for (File f : inputArff) {
			Instances inst_i = instances(f);
			// Every file after the first contributes only its data rows, so all inputs are
			// expected to share the first file's attributes.
			if (!header) {
				for (int j = 0; j < inst_i.numInstances(); ++j)
					pw.append(inst_i.instance(j).toString()).append("\n");
			} else {
				pw.append(new Instances(inst_i).toString()).append("\n");
				header = false;
			}
		}
		pw.flush();
		pw.close();
	}
	
	/**
	 * Concatenates many ARFF files into a single one
	 * @param outputArff Resulting file that will contain the merge of all the input
	 * @param inputArff Files to concatenate into the output file
	 * @throws IOException
	 */
	public static void rawConcat(File outputArff, File... inputArff) throws IOException {
		PrintWriter pw = FileTools.printWriterOn(outputArff, false);
		boolean header = true;
		for (File f : inputArff) {
			if (header) {
				BufferedReader br = new BufferedReader(new FileReader(f));
				String line = "";
				// Header lines are copied up to and including the first line that starts with
				// "@data". The match is case-sensitive.
				while (!line.startsWith("@data")) {
					line = br.readLine();
					pw.write(line);
					pw.write("\n");
				}
				br.close();
				header = false;
			}
			// The first file is opened again here, so its data rows are copied too.
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line = "";
			while (!line.startsWith("@data"))
				line = br.readLine();
			while (br.ready()) {
				pw.write(br.readLine());
				pw.write("\n");
			}
			br.close();
		}
		pw.close();
	}
	
	/**
	 * Generates an Instances from an ARFF or CSV file
	 * @param input The ARFF or CSV file to import into an Instances
	 * @return The generated Instances
	 * @throws IOException
	 */
	public static Instances instances(File input) throws IOException {
		// The extension test ignores case, and any other extension gives null.
		if (input.getName().toLowerCase().endsWith(".arff"))
			return instancesFromARFF(input);
		else if (input.getName().toLowerCase().endsWith(".csv"))
			return instancesFromCSV(input);
		else
			return null;
	}
	
	/**
	 * Generates an Instances from an ARFF file
	 * @param inputArff The ARFF file to import into an Instances
	 * @return The generated Instances
	 * @throws IOException
	 */
	public static Instances instancesFromARFF(File inputArff) throws IOException {
		// A missing file yields null rather than an exception; a read error is thrown.
		if (!inputArff.exists()) {
			System.err.println("Could not find file " + inputArff);
			return null;
		}
		
		ArffLoader loader = new ArffLoader();
		loader.setFile(inputArff);
		loader.setSource(inputArff);

		Instances dataSet = loader.getDataSet();
		Attribute clAttr = dataSet.attribute("class");
		if (clAttr != null)
			dataSet.setClass(clAttr);
		
		return dataSet;
	}
	
	/**
	 * Convert a CSV to an array of Strings
	 * @param csvFile Path to the CSV file to use
	 * @param numRowsToSkip Number of rows to skip
	 * @param numColsToSkip Number of cols to skip
	 * @return Content of the CSV file, represented as an array of Strings
	 * @throws IOException If there is an issue while reading the file
	 */
	public static String[][] rawCsv(String csvFile, int numRowsToSkip, int numColsToSkip) throws IOException {
		return rawCsv(new File(csvFile), numRowsToSkip, numColsToSkip);
	}
	
	/**
	 * Convert a CSV to an array of doubles
	 * @param csvFile Path to the CSV file to use
	 * @param numRowsToSkip Number of rows to skip
	 * @param numColsToSkip Number of cols to skip
	 * @return Numeric content of the CSV file, represented as an array of doubles
	 * @throws IOException If there is an issue while reading the file
	 */
	public static double[][] csv(String csvFile, int numRowsToSkip, int numColsToSkip) throws IOException {
		return csv(new File(csvFile), numRowsToSkip, numColsToSkip);
	}
	
	/**
	 * Convert a CSV to an array of Strings
	 * @param csvFile Path to the CSV file to use
	 * @param numRowsToSkip Number of rows to skip
	 * @param numColsToSkip Number of cols to skip
	 * @return Content of the CSV file, represented as an array of Strings
	 * @throws IOException If there is an issue while reading the file
	 */
	public static String[][] rawCsv(File csvFile, int numRowsToSkip, int numColsToSkip) throws IOException {
		List<String> lines = FileTools.readLines(csvFile, numRowsToSkip + 1, Integer.MAX_VALUE);
		
		String[] fields = lines.get(0).split(",");
		// The width comes from the first kept line. For example, "a,b,c,d" with numColsToSkip 1
		// gives 3 columns. Fields are split on bare commas without quote handling, and
		// String.split drops trailing empty fields.
		String[][] contents = new String[lines.size()][fields.length - numColsToSkip];
		
		int row = 0;
		for (String line : lines) {
			fields = line.split(",");
			for (int i = numColsToSkip; i < fields.length; ++i) {
				contents[row][i - numColsToSkip] = fields[i];
			}
			++row;
		}
		
		return contents;
	}
	
	/**
	 * Convert a CSV to an array of Doubles
	 * @param csvFile Path to the CSV file to use
	 * @param numRowsToSkip Number of rows to skip
	 * @param numColsToSkip Number of cols to skip
	 * @return Numeric content of the CSV file, represented as an array of doubles
	 * @throws IOException If there is an issue while reading the file
	 */
	public static double[][] csv(File csvFile, int numRowsToSkip, int numColsToSkip) throws IOException {
		String[][] contents = rawCsv(csvFile, numRowsToSkip, numColsToSkip);
		
		double[][] doubleContents = new double[contents.length][contents[0].length];
		for (int row = 0; row < contents.length; ++row) {
			for (int col = 0; col < contents[row].length; ++col) {
				// Every kept cell must parse as a double, or parseDouble throws.
				doubleContents[row][col] = Double.parseDouble(contents[row][col]);
			}
		}
		
		return doubleContents;
	}
	
	/**
	 * Check that Instances is valid, i.e. it contains enough instances with class value 0 and with any other class value
	 * @param inst Instances to check
	 * @param min Minimum number of instances for each side
	 * @return True if both sides have at least min instances, false otherwise
	 */
	public static boolean checkInstances(Instances inst, int min) {
		int numTrue = 0, numFalse = 0;
		for (int i = 0; i < inst.numInstances(); ++i) {
			// Class value 0 counts as one side and every other value as the other. The method
			// returns as soon as both sides reach min, so an empty set returns false even when min
			// is 0.
			if (inst.instance(i).classValue() == 0)
				++numFalse;
			else
				++numTrue;
			if (numFalse >= min && numTrue >= min)
				return true;
		}
		return false;
	}

	/**
	 * Sort alphabetically the elements of a FastVector
	 * @param classes The FastVector to sort
	 */
	public static void sortFastVector(FastVector classes) {
		List<String> cl = new ArrayList<String>();
		for (int i = 0; i < classes.size(); ++i) {
			cl.add((String) classes.elementAt(i));
		}
		
		Collections.sort(cl);

		int index = 0;
		for (String s : cl) {
			classes.setElementAt(s, index++);
		}	
	}
	
	/**
	 * Extract  a list of ids from an ARFF
	 * @param arff ARFF file from which the ids will be extracted
	 * @param idIndex Index of the column containing the numeric ID
	 * @return A list of ids
	 * @throws IOException If anything goes wrong while reading the ARFF file
	 */
	public static List<Integer> ids(File arff, int idIndex) throws IOException {
		Instances instances = Weka.instancesFromARFF(arff);
		List<Integer> ids = new ArrayList<Integer>(instances.numInstances());
		
		for (int i = 0; i < instances.numInstances(); ++i) {
			Instance inst = instances.instance(i);
			// The cast truncates the value, and a missing value, which is NaN, becomes 0.
			int id = (int) inst.value(idIndex);
			ids.add(id);
		}
		
		return ids;
	}

	public static void main(String args[]) throws IOException {
		File root = new File("D:/users/someuser/lab/papers/submitted/Animal Cognition -- Parrot Vocalizations/Experiment #2 (IB1)");
		File a1 = new File(root, "Parrot 5 cat 22 samples (IB1).arff");
		File a2 = new File(root, "Parrots AW 22 samples (IB1).arff");
		File fusion = new File(root, "all.arff");
		
		String[] ref = {"source", "start", "end"};
		mergeARFF(a1, a2, fusion, ref, "ALL_", "AW_");
	}
	
}
