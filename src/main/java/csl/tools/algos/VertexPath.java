/*
 * Declares a public class that holds no fields or methods.
 */
package csl.tools.algos;

public class VertexPath {

}
