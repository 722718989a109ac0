/*
 * Builds a Weka dataset from a directory tree, then turns the text into word attributes and
 * cross-validates a support vector classifier on them. Each subdirectory's name is a class label,
 * and each file accepted by FileTools.txtFF() inside it becomes one instance. instances produces
 * rows of (path, contents, class). wordFilter expects that layout: it converts the contents column
 * and drops the path. classify then takes the filtered result. main runs the three in that order
 * and writes both datasets as ARFF files into the input directory.
 */
package csl.tools.weka;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Random;

import weka.classifiers.Evaluation;
import weka.classifiers.functions.SMO;
import weka.classifiers.functions.supportVector.RBFKernel;
import weka.classifiers.trees.J48;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.tokenizers.AlphabeticTokenizer;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.StringToWordVector;

public class TextMining {

	public Instances instances(File rootDir) throws Exception {
		File[] subDirs = rootDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return (pathname.isDirectory());
			}
		});
		FastVector atts = new FastVector(3);
		atts.addElement(new Attribute("filename", (FastVector) null));
		atts.addElement(new Attribute("contents", (FastVector) null));
		FastVector classes = new FastVector(subDirs.length);
		for (File subDir : subDirs) {
			classes.addElement(subDir.getName());
		}
		atts.addElement(new Attribute("class", classes));
		
		Instances data = new Instances("Files: " + rootDir.getName(), atts, 0);
		// Index 2 is the nominal attribute whose values are the subdirectory names, in the order
		// listFiles returned them.
		data.setClassIndex(2);
		for (File subDir : subDirs) {
			File[] txtFiles = subDir.listFiles(FileTools.txtFF());
			// The class value is this name's position among the nominal values, so the second
			// listed subdirectory gives 1.0.
			int classInd = classes.indexOf(subDir.getName());

			for (File txtFile : txtFiles) {
				double[] newInst = new double[3];
				// A string attribute stores the index returned by addStringValue in the double
				// array, not the text itself.
				newInst[0] = data.attribute(0).addStringValue(txtFile.getPath());
				InputStreamReader is = new InputStreamReader(new FileInputStream(txtFile));
				StringBuffer txtStr = new StringBuffer();
				int c;
				// Reads one char at a time using the platform default charset.
				while ((c = is.read()) != -1) {
					txtStr.append((char) c);
				}
				is.close();
				newInst[1] = data.attribute(1).addStringValue(txtStr.toString());
				newInst[2] = classInd;

				data.add(new Instance(1.0, newInst));
			}
		}
		return data;
	}
	
	public Instances wordFilter(Instances instances, int dictionarySize) throws Exception {
		StringToWordVector filter = new StringToWordVector();
		String[] options = new String[2];
		options[0] = "-R";
		// The range "2" is 1-based, so it selects the contents attribute at index 1.
		options[1] = "2";
		filter.setOptions(options);
		filter.setWordsToKeep(dictionarySize);
		filter.setTokenizer(new AlphabeticTokenizer());
		filter.setInputFormat(instances);
		Instances inst = Filter.useFilter(instances, filter);
		// Filtering keeps filename at index 0, so deleting it leaves the class plus the word
		// attributes.
		inst.deleteAttributeAt(0);
		return inst;
	}

	public Evaluation classify(Instances instances) throws Exception {
		J48 j48 = new J48();
		j48.setSubtreeRaising(true);
		j48.setNumFolds(2);
		j48.setUnpruned(true);
		j48.buildClassifier(instances);
		
		SMO smo = new SMO();
		smo.setKernel(new RBFKernel());
		smo.setNumFolds(10);
		smo.buildClassifier(instances);
		
		Evaluation eval = new Evaluation(instances);
		// Ten-fold cross-validation takes an unseeded Random, so fold assignment and results
		// differ between runs.
		eval.crossValidateModel(smo, instances, 10, new Random());
		
		System.out.println(smo);
		
		return eval;
	}

	public static void main(String args[]) {
		int dictionarySize = 500;

		TextMining tm = new TextMining();
		try {
			File root = new File("C:/tmpWeka/train");
			Instances instances = tm.instances(root);
			System.out.println(instances);

			Instances wordInstances = tm.wordFilter(instances, dictionarySize);
			System.out.println(wordInstances);
			
			PrintWriter w = FileTools.printWriterOn(new File(root, "instances.arff"));
			w.write(instances.toString());
			w.close();
			
			w = FileTools.printWriterOn(new File(root, "word-instances.arff"));
			w.write(wordInstances.toString());
			w.close();
			
			Evaluation ev = tm.classify(wordInstances);
			System.out.println(ev.toClassDetailsString());
			System.out.println(ev.toMatrixString());
			System.out.println(ev.toSummaryString(true));
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

}
