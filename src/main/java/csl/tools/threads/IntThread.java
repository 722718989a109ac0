/*
 * Worker that handles each Integer by sleeping 10 ms and then printing its square; an interrupt
 * during the sleep skips the print.
 */
package csl.tools.threads;

public class IntThread extends OneThread<Integer> {

	protected IntThread(String name, ThreadPool pool) {
		super(name, pool);
	}

	@Override
	public void processOne(Integer e) {
		
		try {
			Thread.sleep(10);
			System.out.println(e*e);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

	}

}
