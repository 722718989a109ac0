/*
 * Computes all-pairs cheapest costs over a Graph with the Floyd–Warshall recurrence and records,
 * for each improved pair, an intermediate vertex. The constructor fills the matrix from edge costs
 * and run relaxes it. path then rebuilds a route by inserting recorded intermediates into a
 * two-vertex list. Because path and shortestPathTo price routes on whatever graph setGraph last
 * set, a table built on one graph can price paths on another.
 */
package csl.tools.algos;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class FloydWarshall {
	private static DecimalFormat df = new DecimalFormat();

	private double[][] path;

	private Graph graph;

	private int N;

	/**
	 * For a start vertex and an end vertex, the intermediate recorded when run last made that pair
	 * cheaper; a missing entry means the pair is joined directly.
	 */
	private Hashtable<Vertex, Hashtable<Vertex, Vertex>> paths = new Hashtable<Vertex, Hashtable<Vertex, Vertex>>();

	public Graph getGraph() {
		return graph;
	}

	public FloydWarshall(Graph graph) {
		this.graph = graph;
		N = graph.vertexCount();
		path = new double[N][N];
		init();
	}

	public void init() {
		for(int i = 0; i < N; i++) {
			for(int j = 0; j < N; j++) {
				path[i][j] = graph.edgeCost(i, j);
			}
		}
	}

	public void run() {
		for(int k = 0; k < N; k++) {
			for(int i = 0; i < N; i++) {
				for(int j = 0; j < N; j++) {
					// keep the cheaper of the direct path and the path through k
					double p_i_j = path[i][j];
					// Unreachable legs add up to Infinity, since MAX_VALUE plus MAX_VALUE
					// overflows, so they never count as an improvement.
					double p_i_k_j = path[i][k] + path[k][j];
					if(p_i_k_j < p_i_j) {
						// Only strict improvements are recorded, and a later k overwrites an
						// earlier one, matching the value the matrix keeps.
						insert(k, i, j);
					}
					path[i][j] = Math.min(p_i_j, p_i_k_j);
				}
			}
		}
	}

	private void insert(int k, int i, int j) {
		Hashtable<Vertex, Vertex> hashtable = paths.get(graph.vertex(i));
		if(hashtable == null) {
			paths.put(graph.vertex(i), new Hashtable<Vertex, Vertex>());
		}
		paths.get(graph.vertex(i)).put(graph.vertex(j), graph.vertex(k));
	}

	@Override
	public String toString() {
		// columns headers
		String result = "\t";
		for(int i = 0; i < N; i++) {
			result += graph.vertex(i) + "\t";
		}
		result += "\n";
		// the table itself
		for(int i = 0; i < N; i++) {
			result += graph.vertex(i) + "\t";
			for(int j = 0; j < N; j++) {
				double value = path[i][j];
				if(value >= Double.MAX_VALUE) {
					result += "INF\t";
				} else {
					result += df.format(value) + "\t";
				}
			}
			result += "\n";
		}
		return result;
	}

	public List<Vertex> path(Vertex from, Vertex to) {
		// A route is rejected as null when its cost on the current graph is MAX_VALUE or more.
		if(from == to) return null;
		List<Vertex> list = new Vector<Vertex>();
		list.add(from);
		list.add(to);
		interm(from, to, list);
		if(graph.cost(list) >= Double.MAX_VALUE) return null;
		return list;
	}

	/**
	 * Inserts recorded intermediates between neighbours. After an insertion the same pair is
	 * checked again, so nested intermediates are inserted too; k counts the pairs left without one.
	 */
	private List<Vertex> interm(Vertex from, Vertex to, List<Vertex> list) {
		// With only A to C via B recorded, [A, C] becomes [A, B, C]; the rescan finds nothing for
		// A-B or B-C, k reaches 2 and the loop ends.
		int k = 0;
		while(k < list.size() - 1) {
			for(int i = k; i < list.size() - 1; i++) {
				k++;
				Hashtable<Vertex, Vertex> table = paths.get(list.get(i));
				if(table != null) {
					Vertex interm = table.get(list.get(i + 1));
					if(interm != null) {
						list.add(i + 1, interm);
						k--;
						i--;
					}
				}
			}
		}
		return list;
	}

	public static void main(String[] args) {
		Graph graph = Graph.smallGraph();
		System.out.println(graph.toString());
		FloydWarshall fw = new FloydWarshall(graph);
		System.out.println(fw);
		fw.run();
		System.out.println(fw);
		for(int i = 0; i < 2; i++) {
			for(int j = 2; j < graph.vertexCount(); j++) {
				List<Vertex> path = fw.path(fw.graph.vertex(i), fw.graph.vertex(j));
				if(path != null) System.out.println(path + " COST: " + graph.cost(path));
			}
		}
	}

	/**
	 * Chooses among all starts by initial cost, not current cost; null when no vertex reaches
	 * dest.
	 */
	public List<Vertex> shortestPathTo(Vertex dest) {
		List<Vertex> shortest = null;
		double bestCost = Double.MAX_VALUE;
		for(Vertex start : graph.vertices) {
			List<Vertex> path = path(start, dest);
			if(path == null) continue;
			double cost = graph.initialCost(path);
			if(cost < bestCost) {
				shortest = path;
				bestCost = cost;
			}
		}
		return shortest;
	}

	public void setGraph(Graph g) {
		graph = g;
	}
}
