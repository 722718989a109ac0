/*
 * Contract for objects that can report a numeric distance to another Metric.
 */
package csl.tools.text;

public interface Metric {

	double distanceTo(Metric m);

}
