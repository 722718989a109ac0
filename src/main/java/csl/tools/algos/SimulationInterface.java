package csl.tools.algos;

import java.util.Properties;

/**
 * Common interface for simulations.
 */
public interface SimulationInterface {
    /**
     * Compute the steps for this simulation.
     * @param paramsProperties Input parameters needed for compute.
     * @param outputLevel Can be used to control how much information to store as output.
     * @return The output of the computation
     */
    Properties compute(Properties paramsProperties, int outputLevel);
    
}
