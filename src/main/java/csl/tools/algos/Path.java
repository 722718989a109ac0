package csl.tools.algos;

import java.util.List;
import java.util.Vector;

/**
 * A simple ordered path of items.
 *
 * @param <T> any object to be inserted
 */
public class Path<T> {
	private List<T> items = new Vector<T>();
	
	/**
	 * Path of length 2
	 * @param src An element of the path
	 * @param dest A last element of the path 
	 */
	public Path(T src, T dest) {
		items.clear();
		items.add(src);
		items.add(dest);
	}
	
	/**
	 * Constructs a path by adding src at beginning of path 
	 * @param src A beginning element of the path
	 * @param path A representation of a path to be appended
	 */
	public Path(T src, Path<T> path) {
		// Items are copied one by one, so later changes to the other path's list do not reach this
		// one.
		items.clear();
		items.add(src);
		// Prepends src to the given path: src a with [b, c] gives [a, b, c], which has one more
		// element than the given path.
		for (T item: path.items) {
			items.add(item);
		}
	}
	
	/**
	 * How many elements we have
	 * @return the number of elements in the path
	 */
	public int size() { return items.size(); }
	
	/**
	 * Display the path
	 * @return The string version of the path
	 */
	@Override
	public String toString() {
		return items.toString();
	}
	
	/**
	 * Get the 'i'th element
	 * @param i The index
	 * @return the 'i'th element
	 */
	public T get(int i) {
		return items.get(i);
	}
}
