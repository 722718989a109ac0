/*
 * Serves a list of target vertices one at a time, routing a transfer to each over a Graph and
 * raising edge costs as each transfer is committed. fillsTargets resolves the targets against the
 * graph and runs FloydWarshall once. It then repeatedly calls mostExpensiveTarget to pick the
 * costliest reachable target, bestPossiblePathTo to pick its cheapest source, and realize to apply
 * the route. realize changes the shared graph's edge costs and battery states, so each later
 * choice sees the earlier ones, and it records every transfer in transferProperties, which compute
 * returns.
 */
package csl.tools.algos;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class ElectricityNetwork implements SimulationInterface {

	public final String name;
	public Graph graph;
	/**
	 * Vertices of the current graph still waiting to be served, kept free of duplicates; each is
	 * removed once served.
	 */
	private final List<Vertex> targets = new Vector<Vertex>();
	/**
	 * Numbers the keys in transferProperties as transfer0, transfer1 and so on; nothing resets it,
	 * so keys keep counting across calls.
	 */
	private int transferCounter = 0;
	private Properties transferProperties;

	public ElectricityNetwork(String name, Graph g) {
		this.name = name;
		this.graph = g;
	}

	/**
	 * Picks the start vertex with the cheapest path to target. A path costing exactly HIGH_COST is
	 * repriced at its initial cost plus the cheapest initial route to its start vertex.
	 */
	public List<Vertex> bestPossiblePathTo(Vertex target, FloydWarshall fw) {
		// Any real cost beats this start, so the result is null only when no vertex has a path to
		// target.
		double bestCost = Double.MAX_VALUE;
		List<Vertex> bestPath = null;
		for(Vertex vert : graph.vertices) {
			List<Vertex> path = fw.path(vert, target);
			if(path == null) continue;
			double cost = graph.cost(path);
			if(cost == Edge.HIGH_COST) {
				cost = graph.initialCost(path);
				if(!path.get(0).isBattery) System.out.println("Should not reach here");
				if(path.get(0).isLoaded()) System.out.println("Should not reach here");
				cost += graph.cost(fw.shortestPathTo(vert));
			}
			if(cost < bestCost) {
				bestCost = cost;
				bestPath = path;
			}
		}
		return bestPath;
	}

	/**
	 * Ranks paths by current cost alone, with no repricing of HIGH_COST paths; null when no vertex
	 * reaches target.
	 */
	private List<Vertex> bestExistingPathTo(Vertex target, FloydWarshall fw) {
		double bestCost = Double.MAX_VALUE;
		List<Vertex> bestPath = null;
		for(Vertex vert : graph.vertices) {
			List<Vertex> path = fw.path(vert, target);
			double cost = path == null ? Double.MAX_VALUE : graph.cost(path);
			if(cost < bestCost) {
				bestCost = cost;
				bestPath = path;
			}
		}
		return bestPath;
	}

	/**
	 * Loaded batteries and costs of HIGH_COST or more are excluded. Returns null when nothing
	 * qualifies.
	 */
	public Vertex mostExpensiveTarget(FloydWarshall fw) {
		Vertex mostExp = null;
		// Starting at the most negative double lets the first qualifying cost, even zero, be
		// taken.
		double bestCost = - Double.MAX_VALUE;

		for(Vertex t : targets) {
			Vertex target = graph.vertexNamed(t.name);
			if(target.isBattery && target.isLoaded()) continue;

			List<Vertex> path = bestExistingPathTo(target, fw);

			double cost = graph.bestPossibleCost(path, fw);
			if(cost > bestCost && cost < Edge.HIGH_COST) {
				bestCost = cost;
				mostExp = target;
			}

		}
		return mostExp;
	}
	public void fillsTargets(List<Vertex> targetList) {
		// Each call starts from the given list only; names missing from the graph are dropped and
		// repeats kept once.
		targets.clear();
		transferProperties = new Properties();
		for(Vertex v : targetList) {
			if(graph.vertexNamed(v.name) != null && !targets.contains(graph.vertexNamed(v.name))) targets.add(graph.vertexNamed(v.name));
		}
		// The all-pairs table is built on a copy, so its distances reflect costs at this moment;
		// setGraph then makes path costs and shortestPathTo read the live graph that realize keeps
		// changing.
		FloydWarshall fw = new FloydWarshall(graph.copy());
		fw.run();
		fw.setGraph(graph);
		while(true) {
			if(targets.isEmpty()) break;
			Vertex target = mostExpensiveTarget(fw);
			// Ends when no remaining target has a cost below HIGH_COST. Otherwise the served target is
			// removed, so the loop always shrinks.
			if(target == null) break;
			List<Vertex> bestPathTo = bestPossiblePathTo(target, fw);
			realize(bestPathTo, fw);
			targets.remove(target);
		}

	}

	/**
	 * Walks the path, loading batteries on it and summing step costs. The final hop, and any hop
	 * at HIGH_COST or more, is priced at its initial cost. Every edge leaving a path vertex, except
	 * the one taken, is raised by the running sum. Edges at HIGH_COST or more are swapped first.
	 */
	private void realize(List<Vertex> path, FloydWarshall fw) {
		// Running sum of hop costs. For a path A-B-C with hops priced 3 and 5, edges leaving A
		// other than A-B rise by 3, edges leaving B other than B-C rise by 8, and every edge of C
		// rises by 8.
		double additionalCost = 0;
		for(int i = 0; i < path.size() - 1; i++) {
			Vertex from = path.get(i);
			if(from.isBattery) {
				// The battery is loaded through the graph, with transferProperties passed along,
				// before its hop is priced.
				graph.loadBattery(from, fw, transferProperties, true);
			}

			Vertex to = path.get(i + 1);
			double cost = from.edgeTo(to).cost();
			if(cost >= Edge.HIGH_COST || to == path.get(path.size() - 1)) cost = from.edgeTo(to).initialCost;
			additionalCost += cost;

			for(Edge e : from.edges) {
				if(e.getEnd() != to) {
					if(e.cost() >= Edge.HIGH_COST) e.swapCosts();
					e.increaseCost(additionalCost);
				}
			}
		}
		Vertex dest = path.get(path.size() - 1);
		for(Edge e : dest.edges) {
			// The destination uses a threshold of 9000, not HIGH_COST, before swapping.
			if(e.cost() > 9000) e.swapCosts();
			e.increaseCost(additionalCost);
		}
		if(path.size() != 2) System.out.println("Should not reach here");
		// The third field is the path's current cost minus its initial cost, the extra built up on
		// it; the same text is stored under the next transfer key.
		System.out.println(path.get(0).name + "-" + dest.name + "-" + (graph.cost(path) - graph.initialCost(path)) + "-" + graph.cost(path));
		transferProperties.setProperty("transfer" + transferCounter++, path.get(0).name + "-" + dest.name + "-" + (graph.cost(path) - graph.initialCost(path)) + "-" + graph.cost(path));
		// Once marked loaded, this destination is skipped by mostExpensiveTarget.
		if(dest.isBattery) dest.setIsLoaded(true);
	}

	public static void mainMediumGraph() {
		Graph graph = Graph.mediumGraph();
		ElectricityNetwork network = new ElectricityNetwork("Medium Net", graph);

		List<Vertex> targets = new Vector<Vertex>();
		targets.add(graph.vertexNamed("cell"));
		targets.add(graph.vertexNamed("laptop"));

		network.fillsTargets(targets);
	}

	public static void mainLongGraph() throws IOException {
		Graph graph = Graph.longGraph();
		graph.saveETFiles(new File("X:\\GRAPHS"));
		ElectricityNetwork network = new ElectricityNetwork("Medium Net", graph);

		List<Vertex> targets = new Vector<Vertex>();
		targets.add(graph.vertexNamed("cell"));
		targets.add(graph.vertexNamed("laptop"));
		targets.add(graph.vertexNamed("pda"));
		targets.add(graph.vertexNamed("mp3"));

		System.out.println(graph);
		network.fillsTargets(targets);
	}

	public static void mainDemoGraph1() throws IOException {
		Graph graph = Graph.demoGraph1(null);
		ElectricityNetwork network = new ElectricityNetwork("Demo Net 1", graph);

		List<Vertex> targets = new Vector<Vertex>();
		targets.add(graph.vertexNamed("laptop"));
		targets.add(graph.vertexNamed("pda"));
		targets.add(graph.vertexNamed("mp3"));

		System.out.println(graph);
		network.fillsTargets(targets);
	}

	public static void mainDemoGraph2() throws IOException {
		Graph graph = Graph.demoGraph2(null);
		ElectricityNetwork network = new ElectricityNetwork("Demo Net 2", graph);

		List<Vertex> targets = new Vector<Vertex>();
		targets.add(graph.vertexNamed("laptop"));
		targets.add(graph.vertexNamed("pda"));
		targets.add(graph.vertexNamed("mp3"));

		System.out.println(graph);
		network.fillsTargets(targets);
	}

	public static void mainDemoGraph3() throws IOException {
		Graph graph = Graph.demoGraph3(null);
		ElectricityNetwork network = new ElectricityNetwork("Demo Net 3", graph);

		List<Vertex> targets = new Vector<Vertex>();
		targets.add(graph.vertexNamed("cell"));
		targets.add(graph.vertexNamed("laptop"));
		targets.add(graph.vertexNamed("pda"));
		targets.add(graph.vertexNamed("mp3"));

		System.out.println(graph);
		network.fillsTargets(targets);
	}

	/**
	 * Each demo builds its own graph and network, so the runs share no edge costs.
	 */
	public static void main(String[] args) throws Exception {
		mainDemoGraph1();
		mainDemoGraph2();
		mainDemoGraph3();
	}

	/**
	 * Replaces this network's graph on every call; cell is added only when the built graph has it,
	 * and the returned Properties are the ones fillsTargets just filled.
	 */
	public Properties compute(Properties edgeProp, int graphIndex) {
		System.out.println("\nNew Resolution\n");
		graph = Graph.demoGraph(graphIndex, edgeProp);
		List<Vertex> targetList = new Vector<Vertex>();
		if(graph.vertexNamed("cell") != null) {
			targetList.add(graph.vertexNamed("cell"));
		}
		targetList.add(graph.vertexNamed("laptop"));
		targetList.add(graph.vertexNamed("pda"));
		targetList.add(graph.vertexNamed("mp3"));
		System.out.println(graph);
		fillsTargets(targetList);
		return transferProperties;
	}

}
