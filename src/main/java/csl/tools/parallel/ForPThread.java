/*
 * A worker thread that carries a display name and an optional per-thread activity pane, forwarding
 * created, started, blink and done states to that pane and doing nothing for them when none is
 * attached. Attach the pane before start so that the created and started states show.
 */
package csl.tools.parallel;

public class ForPThread<E, F> extends Thread {
	private ForPThreadActivityPane myActivityPane = null;
	private final String myName;
	protected ForP<E, F> father;

	public ForPThread(String name, ForP<E, F> parent) {
		myName = name;
		father = parent;
	}

	public ForPThreadActivityPane getMyActivityPane() {
		return myActivityPane;
	}

	public void setMyActivityPane(ForPThreadActivityPane p) {
		myActivityPane = p;
	}

	public void blink() {
		if (myActivityPane != null)
			myActivityPane.blink();
	}

	private void setCreated() {
		if (myActivityPane != null)
			myActivityPane.setCreated();
	}

	private void setStarted() {
		if (myActivityPane != null)
			myActivityPane.setStarted();
	}

	protected void setDone() {
		if (myActivityPane != null)
			myActivityPane.setDone();
	}

	/**
	 * A second call prints a message and keeps the first pane.
	 */
	public void setActivityPane(ForPActivityPane activityPane) {
		if (myActivityPane != null) {
			System.err.println("Activity pane already set");
			return;
		}
		ForPThreadActivityPane p = new ForPThreadActivityPane();
		activityPane.addThreadActivityPane(p);
		setMyActivityPane(p);
		setCreated();
	}

	public void start(boolean showActivity) {
		setStarted(); // colors the activityPane set by createThreads
		start();
	}

	public String toString() {
		return "SubTh: " + myName;
	}
}
