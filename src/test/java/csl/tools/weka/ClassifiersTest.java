/*
 * Exercises CrossSplit logging and CSV output, and TextMining from class folders through word
 * filtering to evaluation. Also checks that CslClassifier saves and loads versioned models.
 */
package csl.tools.weka;

import static org.junit.Assert.*;

import csl.tools.files.FileTools;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.classifiers.Evaluation;
import weka.classifiers.trees.J48;
import weka.core.Instances;

public class ClassifiersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void crossSplitLogsEachEvaluationAndWritesOneCsvRowEach() throws Exception {
		CrossSplit split = new CrossSplit();
		// The file has 40 rows: ids 1 to 20 are no and 21 to 40 are yes.
		split.setArff(WekaTest.arff(tmp.newFile("data.arff"), 1, 40));
		split.setLog(tmp.newFile("data.log"));
		split.setCSV(tmp.newFile("data.csv"));
		// Three evaluations run, so the log names #3 but not #4.
		split.run(3, 0.5f);

		String log = String.join("\n", FileTools.readLines(split.getLog()));
		assertTrue(log.contains("Evaluation #3"));
		assertFalse(log.contains("Evaluation #4"));
		List<String> csv = FileTools.readLines(split.getCSV());
		// The CSV holds one header line and one row per evaluation.
		assertEquals(4, csv.size());
		assertEquals("exp;Correct;Incorrect;FM: no;FM: yes;Mean FM;no as no;no as yes;yes as no;yes as yes;", csv.get(0));
		// Each class is split in half: 10 of 20 per class are tested.
		assertTrue(csv.get(3).startsWith("3;"));
		String[] cells = csv.get(3).split(";");
		// Correct plus incorrect counts equal the test set of 20.
		assertEquals(20, Double.parseDouble(cells[1]) + Double.parseDouble(cells[2]), 0);
	}

	@Test
	public void textMiningReadsClassFoldersFiltersWordsAndClassifies() throws Exception {
		String[][] words = { { "goal", "match", "team", "score" }, { "oven", "flour", "sugar", "bake" } };
		String[] classes = { "sport", "cooking" };
		for (int c = 0; c < 2; c++) {
			File folder = tmp.newFolder(classes[c]);
			// Each class gets six .txt files, each with two of the class's words plus 42 and x9y.
			// The .md file must be skipped, giving 12 instances.
			for (int i = 0; i < 6; i++)
				FileTools.printWriterOn(new File(folder, i + ".txt"))
						.append(words[c][i % 4] + " " + words[c][(i + 1) % 4] + " 42 x9y").close();
			FileTools.printWriterOn(new File(folder, "notes.md")).append("ignored").close();
		}
		TextMining tm = new TextMining();
		Instances data = tm.instances(tmp.getRoot());
		assertEquals(12, data.numInstances());
		assertEquals(2, data.numClasses());
		// Reading the files again leaves no more files open.
		int open = new File("/proc/self/fd").list().length;
		tm.instances(tmp.getRoot());
		assertEquals(open, new File("/proc/self/fd").list().length);

		Instances words1 = tm.wordFilter(data, 100);
		assertEquals("class", words1.attribute(0).name());
		for (int i = 1; i < words1.numAttributes(); i++)
			assertTrue(words1.attribute(i).name().matches("[a-z]+"));
		// x is expected although the text had x9y, so digits split tokens, and 42 yields no
		// attribute.
		assertTrue(words1.attribute("goal") != null && words1.attribute("x") != null);

		Evaluation eval = tm.classify(words1);
		// Every one of the 12 instances is evaluated.
		assertEquals(12, eval.numInstances(), 0);
	}

	@Test
	public void cslClassifierLoadsTheNewestSavedVersion() throws Exception {
		Instances data = Weka.instances(WekaTest.arff(tmp.newFile("data.arff"), 1, 20));
		// A plain prefix names files in the folder; another prefix's model there is not read.
		String prefix = "parrot_model";
		// An empty model file under another prefix, with a higher number, must not be picked.
		new File(tmp.getRoot(), "other_9.wekamodel").createNewFile();
		CslClassifier saved = new CslClassifier(tmp.getRoot().getPath(), prefix);
		saved.setClassifier(new J48());
		saved.train(new Instances(data, 0, 10));
		saved.save();
		saved.increaseVersion();
		saved.train(data);
		// The first save is trained on 10 rows; the second, after increaseVersion, is trained on
		// all 20.
		saved.save();

		CslClassifier loaded = new CslClassifier(tmp.getRoot().getPath(), prefix);
		loaded.loadVersion(-1);
		assertTrue(new File(tmp.getRoot(), "parrot_model_1.wekamodel").exists());
		// 20 training rows show that the later version was loaded.
		assertEquals(20, loaded.getTrainInstances().numInstances());
		// Row 19 is yes, index 1, and row 0 is no, index 0.
		assertEquals(1, loaded.classifyInstance(data.instance(19)), 0);
		assertEquals(0, loaded.classifyInstance(data.instance(0)), 0);
	}
}
