/*
 * Checks Floyd-Warshall route rebuilding on a small graph and a chain graph. Also checks the files
 * written by saveETFiles, and that copy builds new vertices with equal edges.
 */
package csl.tools.algos;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void floydWarshallRebuildsMultiHopRoutesAndRanksStartsByInitialCost() {
		Graph graph = Graph.smallGraph();
		FloydWarshall fw = new FloydWarshall(graph);
		fw.run();
		Vertex wind = graph.vertexNamed("Wind Turbine"), battery = graph.vertexNamed("Battery");
		Vertex laptop = graph.vertexNamed("Laptop"), cell = graph.vertexNamed("Cell Phone");

		assertEquals(Arrays.asList(wind, battery, laptop, cell), fw.path(wind, cell));
		// No route runs from the cell phone back to the wind turbine, so path gives null.
		assertNull(fw.path(cell, wind));
		// Laptop's edges leave an unloaded battery: they cost 10000 now, 2 initially.
		assertEquals(10000, graph.edgeCost(laptop, cell), 0);
		// The direct Laptop to Cell Phone edge is taken despite its current cost of 10000.
		assertEquals(Arrays.asList(laptop, cell), fw.shortestPathTo(cell));

		// A to D goes through C, and A to C through B: both intermediates are rebuilt.
		Graph chain = new Graph("Chain");
		Vertex a = new Vertex("A", 0, false), b = new Vertex("B", 0, false);
		Vertex c = new Vertex("C", 0, false), d = new Vertex("D", 0, false);
		// The chain runs A to B to C to D, each step costing 1.
		chain.setVertices(Arrays.asList(a, b, c, d));
		chain.setEdge(a, b, new Edge(1));
		chain.setEdge(b, c, new Edge(1));
		chain.setEdge(c, d, new Edge(1));
		fw = new FloydWarshall(chain);
		fw.run();
		// path must return every vertex on the route, not only the endpoints.
		assertEquals(Arrays.asList(a, b, c, d), fw.path(a, d));
	}

	@Test
	public void saveETFilesWritesVerticesDevicesAndEdges() throws Exception {
		Graph graph = Graph.longGraph();
		graph.saveETFiles(tmp.getRoot());
		// saveETFiles writes into a subfolder named after the graph.
		File folder = new File(tmp.getRoot(), "Long Graph");

		assertTrue(new File(folder, "PDA.txt").exists());
		Properties devices = load(new File(folder, "devices.txt"));
		// The long graph is expected to give eight dev keys and ten edge entries.
		assertEquals(8, devices.size());
		assertEquals("Sol1.txt-solar.jpg", devices.getProperty("dev0"));
		Properties edges = load(new File(folder, "edges.txt"));
		assertEquals(10, edges.size());
		// The initial cost is saved, not the raised cost of the battery's edge.
		assertEquals("Batt-Laptop-5.0", edges.getProperty("edge5"));
	}

	@Test
	public void copyHasTheSameEdgesOnNewVertices() {
		Graph graph = Graph.largeGraph();
		// The first edge of S1 is raised by 100 before copying; the copy's S1 to D1 edge still
		// reads 1.
		graph.vertexNamed("S1").edges.get(0).increaseCost(100);
		Graph copy = graph.copy();

		assertEquals(graph.edgeCount(), copy.edgeCount());
		Vertex s1 = copy.vertexNamed("S1");
		// Copied vertices are new objects, looked up by name.
		assertNotSame(graph.vertexNamed("S1"), s1);
		assertEquals(1, s1.edgeTo(copy.vertexNamed("D1")).cost(), 0);
		assertEquals(5, copy.edgeCost(s1, copy.vertexNamed("S2")), 0);
	}

	private static Properties load(File file) throws Exception {
		Properties p = new Properties();
		FileReader reader = new FileReader(file);
		p.load(reader);
		reader.close();
		return p;
	}
}
