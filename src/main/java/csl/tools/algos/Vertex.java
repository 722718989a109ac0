/*
 * Holds a named, indexed graph vertex. Each vertex has its own list of outgoing Edge objects, a
 * battery flag, a loaded flag that starts false, and an image file name.
 */
package csl.tools.algos;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents vertices of a graph.
 *
 */
public class Vertex
{
	public final String name;
	public final int index;
	
	// representing the Vertex as a battery
	final boolean isBattery;
	
	// for graphs: list of Edges from this vertex to neighbours
	public final List<Edge> edges;
	
	private boolean loaded;
	
	public final String imgFileName;
	
	public Vertex(String name, int index, boolean bat)
	{
		this.edges = new Vector<Edge>();
		this.loaded = false;
		this.name = name;
		this.index = index;
		this.isBattery = bat;
		this.imgFileName = "default.jpg";
	}
	
	public Vertex(String name, String imgFileName, int index, boolean bat)
	{
		this.edges = new Vector<Edge>();
		this.loaded = false;
		this.name = name;
		this.index = index;
		this.isBattery = bat;
		this.imgFileName = imgFileName;
	}

	public Vertex(String name, int index)
	{
		this(name, index, false);
	}

	public String toString()
	{
		return "[" + name + "]";
	}

	public boolean isLoaded()
	{
		return this.loaded;
	}

	public void setIsLoaded(boolean b)
	{
		this.loaded = b;

	}

	/**
	 * Scans the edges in list order and returns the first whose end is the very same object as to,
	 * compared by reference; returns null when none matches.
	 */
	public Edge edgeTo(Vertex to)
	{
		Iterator<Edge> iterator = this.edges.iterator();
		while (iterator.hasNext())
		{
			Edge e = iterator.next();
			if (e.getEnd() == to)
			{
				return e;
			}
		}

		return null;
	}

	/**
	 * The copy gets a new empty edge list, loaded reset to false and the default image name,
	 * whatever this vertex held.
	 */
	public Vertex copy()
	{
		return new Vertex(this.name, this.index, this.isBattery);
	}
}
