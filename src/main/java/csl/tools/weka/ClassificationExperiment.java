package csl.tools.weka;

/**
 * Holds a single package-visible ConfusionMatrix and nothing else.
 */
public class ClassificationExperiment {

	ConfusionMatrix confusionMatrix;
	
}
