/*
 * An edge keeps its fixed initial cost, the current cost that cost() returns, and a held cost that
 * swapCosts trades with the current one. setStart also adds the edge to its start vertex's edge
 * list. When that vertex is an unloaded battery, setStart holds the real cost aside behind
 * HIGH_COST.
 */
package csl.tools.algos;

/**
 * A directed edge of a Graph, with a current cost and one held aside. An edge leaving a battery
 * that is not loaded costs HIGH_COST until it is swapped; its real cost is the one held aside.
 */
public class Edge {
	static final double HIGH_COST = 10000;

	public final double initialCost;
	private double cost;
	private double heldCost;
	private Vertex start;
	private Vertex end;

	public Edge(double cost) {
		this.initialCost = cost;
		this.cost = cost;
		this.heldCost = cost;
	}

	public double cost() {
		return cost;
	}

	public void increaseCost(double c) {
		cost += c;
	}

	public void swapCosts() {
		double c = cost;
		cost = heldCost;
		heldCost = c;
	}

	public Vertex getStart() {
		return start;
	}

	public Vertex getEnd() {
		return end;
	}

	/**
	 * The edge joins the edges that leave its start vertex.
	 */
	public void setStart(Vertex v) {
		start = v;
		v.edges.add(this);
		if (v.isBattery && !v.isLoaded()) {
			heldCost = cost;
			cost = HIGH_COST;
		}
	}

	public void setEnd(Vertex v) {
		end = v;
	}

	@Override
	public String toString() {
		return start + " -> " + end + " : " + cost;
	}
}
