/*
 * Feeds ElectricityNetwork edge strings, checks the transfers it computes, then runs its main.
 */
package csl.tools.algos;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class ElectricityNetworkTest {

	@Test
	public void computeServesEachDeviceOnceAndLoadsTheFlyWheelOnTheWay() {
		// Each entry reads from-to-cost and is stored under the keys edge0, edge1 and so on.
		String[] costs = { "Sol-Cell-3", "Sol-PDA-4", "FuelCell-Cell-6", "FuelCell-Laptop-5", "Wind-FlyWheel-2",
				"FlyWheel-Laptop-1", "FlyWheel-MP3-3", "Laptop-Cell-1", "Laptop-MP3-2" };
		Properties edgeCosts = new Properties();
		for (int i = 0; i < costs.length; i++)
			edgeCosts.setProperty("edge" + i, costs[i]);

		SimulationInterface simulation = new ElectricityNetwork("Test Net", null);
		Properties transfers = simulation.compute(edgeCosts, 3);

		Properties expected = new Properties();
		expected.setProperty("transfer", "Wind-FlyWheel-0-2.0");
		expected.setProperty("transfer0", "FlyWheel-Laptop-2.0-3.0");
		expected.setProperty("transfer1", "Sol-PDA-0.0-4.0");
		expected.setProperty("transfer2", "Laptop-MP3-1.0-3.0");
		expected.setProperty("transfer3", "Laptop-Cell-3.0-4.0");
		// Properties equality compares every entry, so an extra or missing transfer fails the
		// test; the first key has no number.
		assertEquals(expected, transfers);

		// With a free FuelCell-Laptop edge, MP3 is served from FuelCell through the Laptop.
		String[] throughLaptop = { "Sol1-PDA-5", "FuelCell-Laptop-0", "Wind-FlyWheel-1", "FlyWheel-MP3-9", "Laptop-PDA-1",
				"Laptop-MP3-1" };
		edgeCosts.clear();
		for (int i = 0; i < throughLaptop.length; i++)
			edgeCosts.setProperty("edge" + i, throughLaptop[i]);
		transfers = new ElectricityNetwork("Test Net 2", null).compute(edgeCosts, 2);
		// In the second net only transfer1 is checked.
		assertEquals("FuelCell-MP3-1.0-2.0", transfers.getProperty("transfer1"));
	}

	@Test
	public void mainRunsTheThreeDemoNets() throws Exception {
		// This test passes as long as main throws nothing.
		ElectricityNetwork.main(new String[0]);
	}
}
