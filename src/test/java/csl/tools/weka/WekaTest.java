/*
 * Builds small ARFF files with a helper and checks Weka reading, saving to ARFF and CSV, and
 * splitting. Also covers instance checks, id extraction, concatenation, raw CSV reads and merging
 * by key columns.
 */
package csl.tools.weka;

import static org.junit.Assert.*;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.core.Instances;

public class WekaTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes an ARFF of rows "id,x,class" for ids first to last: x is the id, the class is yes
	 * from half on.
	 */
	static File arff(File file, int first, int last) throws Exception {
		PrintWriter w = FileTools.printWriterOn(file);
		w.println("@relation test\n@attribute id numeric\n@attribute x numeric\n@attribute class {no,yes}\n@data");
		for (int id = first; id <= last; id++)
			w.println(id + "," + id + ".5," + (id - first < (last - first + 1) / 2 ? "no" : "yes"));
		w.close();
		return file;
	}

	@Test
	public void readSaveSplitAndCheck() throws Exception {
		Instances data = Weka.instances(arff(tmp.newFile("a.arff"), 1, 20));
		assertEquals(20, data.numInstances());
		// The last attribute, class, is taken as the class index.
		assertEquals(2, data.classIndex());

		File arffCopy = tmp.newFile("copy.arff");
		Weka.saveARFF(data, arffCopy);
		assertEquals(data.toString(), Weka.instances(arffCopy).toString());

		File csv = tmp.newFile("a.csv");
		Weka.saveCSV(data, csv);
		byte[] bytes = Files.readAllBytes(csv.toPath());
		// The CSV must end with a newline byte.
		assertEquals('\n', bytes[bytes.length - 1]);
		assertEquals("id,x,class", FileTools.readLines(csv).get(0));
		Instances fromCsv = Weka.instances(csv);
		assertEquals(20, fromCsv.numInstances());
		assertEquals("class", fromCsv.classAttribute().name());

		Instances[] split = Weka.split(data, 75);
		assertEquals(15, split[0].numInstances());
		// 75 percent of 20 rows gives 15 and 5.
		assertEquals(5, split[1].numInstances());
		// An empty .txt file gives null.
		assertNull(Weka.instances(tmp.newFile("a.txt")));

		assertTrue(Weka.checkInstances(data, 10));
		// The data has 10 rows of each class: 10 passes and 11 fails.
		assertFalse(Weka.checkInstances(data, 11));
		// Ids are read from column 0 of a three-row file.
		assertEquals(Arrays.asList(1, 2, 3), Weka.ids(arff(tmp.newFile("ids.arff"), 1, 3), 0));
	}

	@Test
	public void concatenationsReplaceTheOutputAndKeepOneHeader() throws Exception {
		File a = arff(tmp.newFile("a.arff"), 1, 4), b = arff(tmp.newFile("b.arff"), 5, 10);
		File out = tmp.newFile("out.arff");
		// Old contents are written first, so the test sees them replaced.
		FileTools.printWriterOn(out).append("old contents\n").close();

		Weka.smartConcat(out, a, b);
		Instances smart = Weka.instances(out);
		assertEquals(10, smart.numInstances());
		// The tenth row is id 10, which comes from b.
		assertEquals(10, smart.instance(9).value(0), 0);

		Weka.rawConcat(out, a, b);
		List<String> lines = FileTools.readLines(out);
		assertEquals("@relation test", lines.get(0));
		// A single header comes from a, followed by rows through b's last, 10,10.5,yes.
		assertEquals("10,10.5,yes", lines.get(lines.size() - 1));
		assertEquals(10, Weka.instances(out).numInstances());
	}

	@Test
	public void rawCsvAndCsvSkipRowsAndColumns() throws Exception {
		File csv = tmp.newFile("m.csv");
		FileTools.printWriterOn(csv).append("name,a,b\nr1,1,2\nr2,3,4.5\n").close();
		// One header row and the name column are skipped, leaving strings.
		assertArrayEquals(new String[][] { { "1", "2" }, { "3", "4.5" } }, Weka.rawCsv(csv.getPath(), 1, 1));
		double[][] values = Weka.csv(csv, 2, 1);
		assertEquals(1, values.length);
		// Skipping two rows leaves only r2's numbers.
		assertArrayEquals(new double[] { 3, 4.5 }, values[0], 0);
	}

	@Test
	public void mergeARFFPairsRowsByReferenceColumns() throws Exception {
		File first = arff(tmp.newFile("first.arff"), 1, 4);
		File second = tmp.newFile("second.arff");
		PrintWriter w = FileTools.printWriterOn(second);
		w.println("@relation other\n@attribute id numeric\n@attribute y numeric\n@attribute class {no,yes}\n@data");
		// The rows are shuffled, with y ten times the id.
		w.println("3,30,yes\n1,10,no\n4,40,yes\n2,20,no");
		w.close();
		File merged = tmp.newFile("merged.arff");

		Weka.mergeARFF(first, second, merged, new String[] { "id" }, "A_", "B_");
		Instances data = Weka.instances(merged);
		assertEquals(4, data.numAttributes());
		assertEquals("y", data.attribute(0).name());
		for (int i = 0; i < 4; i++)
			assertEquals(10 * data.instance(i).value(1), data.instance(i).value(0), 0);
	}
}
