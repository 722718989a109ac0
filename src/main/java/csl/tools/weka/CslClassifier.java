/*
 * Wraps a Weka classifier together with its training instances and the set of files they came
 * from, and stores them as numbered versions in a directory. A classifier must be given through
 * setClassifier before buildClassifier or train. save writes three serialized objects in a fixed
 * order (classifier, instances, file set), and loadVersion reads them back in that order. Versions
 * name files "<prefix>_<n>.wekamodel", and loading -1 picks the highest one present.
 */
package csl.tools.weka;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import weka.classifiers.Classifier;
import weka.core.Instance;
import weka.core.Instances;

public class CslClassifier {
	
	private Instances trainInstances;
	private Classifier classifier;
	private final File filePath;
	private final String filePrefix;
	/**
	 * Version number used by save. increaseVersion makes the next save write a new file and leaves
	 * earlier files in place.
	 */
	private int version = 0;
	
	private Set<File> trainingFiles;

	
	public CslClassifier(String filePath, String filenamePrefix) {
		this.filePath =  new File(filePath);
		// The directory and any missing parents are created at construction; an existing directory
		// is left as it is.
		this.filePath.mkdirs();
		this.filePrefix = filenamePrefix;
		this.trainingFiles = new HashSet<File>();
	}
	
	public void buildClassifier(Instances instances) throws Exception{
		classifier.buildClassifier(instances);
		this.trainInstances = instances;
	}

	public void train(Instances trainset) throws Exception {
		// Without a new training set, rebuild on the current one
		buildClassifier(trainset != null ? trainset : trainInstances);
	}

	public void addTrainingFile(File f) {
		this.trainingFiles.add(f);
	}
	
	public void increaseVersion() {
		++version;
	}
	
	public void save() throws IOException {
		// FileOutputStream replaces any existing file for the current version.
		File filename = filename(version);

		System.out.println(
				"Saved " + filename.getName() + "\r\n\t" +
				"Classifier type: " + classifier.getClass() + "\r\n\t" +
				"Trained on: " + trainInstances.numInstances() + " instances"
				);
		
		System.out.println("\r\nTrained on files:");
		int i=0;
				for (File f : trainingFiles)
					System.out.println(++i + "\t" + f);
		
		// Opened once the model is described, so saving before training writes no file.
		ObjectOutputStream writer = new ObjectOutputStream(
				new FileOutputStream(filename));
		try {
			writer.writeObject(classifier);
			writer.writeObject(trainInstances);
			writer.writeObject(trainingFiles);
		} finally {
			writer.close();
		}
	}
	
	public void loadVersion(int ver) throws IOException,
	ClassNotFoundException {
			// filename(ver) overwrites this value again, so loading -1 leaves version at the
			// number actually found.
			version = ver;
			
			File filename = filename(ver);
		
		
		ObjectInputStream reader = new ObjectInputStream(
				new FileInputStream(filename));
		
		
		try {
			// Reads must follow the order in which save writes, or the casts fail.
			classifier = (Classifier) reader.readObject();
			trainInstances = (Instances) reader.readObject();
			trainingFiles = (Set<File>) reader.readObject();
		} finally {
			reader.close();
		}
		
		System.out.println(
				"Loaded " + filename.getName() + "\r\n\t" +
				"Classifier type: " + classifier.getClass() + "\r\n\t" +
				"Trained on: " + trainInstances.numInstances() + " instances"
				);
		
		System.out.println("\r\nTrained on files:");
		int i=0;
				for (File f : trainingFiles)
					System.out.println(++i + "\t" + f);
		

	}

	private File filename(int ver) {
		// -1 selects the highest version found in filePath
		if (ver == -1) {
			// Only "<prefix>_<number>.wekamodel" files count, so "run_3.wekamodel" gives 3 for "run".
			File[] files = filePath.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					return pathname.getName().matches(Pattern.quote(filePrefix) + "_\\d+\\.wekamodel");
				}
			});
			
			// If no file matches, ver stays -1 and the returned name becomes
			// "<prefix>_-1.wekamodel".
			for (File f : files) {
				int start = filePrefix.length()+1;
				int end = f.getName().lastIndexOf('.');
				
				// Takes the text between "<prefix>_" and the last dot. For example, prefix "model"
				// and "model_12.wekamodel" give start 6, end 8 and the value 12. A digit run
				// beyond the int range makes parseInt throw NumberFormatException.
				int parsed = Integer.parseInt(f.getName().substring(start,end));
				if (parsed > ver)
					ver = parsed;
				
			}
		}

		// Each call records the resolved number, so a save after a load writes back to that same
		// version.
		this.version = ver;
		
		return new File(filePath, filePrefix + "_" + ver + ".wekamodel");
	}

	/**
	 * Returns Weka's prediction for the instance: the predicted class index, or the numeric value
	 * for a numeric class.
	 */
	public double classifyInstance(Instance instance) throws Exception {
		return classifier.classifyInstance(instance);
	}

	public void setClassifier(Classifier classifier) {
		this.classifier = classifier;
	}

	/**
	 * True only while no classifier is set; a classifier that is set but not yet trained counts as
	 * built.
	 */
	public boolean notBuilt() {
		if (classifier == null)
			return true;
		
		return false;
	}

	public Instances getTrainInstances() {
		return trainInstances;
	}

	public void setTrainInstances(Instances newInstances) {
		this.trainInstances = newInstances;
	}
}
