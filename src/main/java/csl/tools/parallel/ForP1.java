/*
 * Runs an abstract per-item action over a list on a fixed number of worker threads, without
 * collecting any results. Workers pull items one at a time through the synchronized nextItem,
 * which walks a shared counter, call process on each, and report every finished item to done(item,
 * thread) for the console and optional progress bar. A worker that gets null reports itself to
 * done(thread); when the last one does, the done flag is set and the windows are closed. process
 * starts the workers and returns at once, while process(true) then polls the flag.
 */
package csl.tools.parallel;

import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public abstract class ForP1<E> {
	private static final int DEFAULT_NUM_PROC = Runtime.getRuntime().availableProcessors();

	protected static final int NUM = 10000;

	// manage the work to do
	private List<E> items;
	/**
	 * Defaults to the processor count; the three-argument constructor replaces it, and
	 * createThreads makes exactly this many workers.
	 */
	private int numProc = DEFAULT_NUM_PROC;

	// manage Threads and ActivityPanes
	private List<ForPThread> threads = new Vector<ForPThread>(); // subThreads
	private List<ForPThread> terminated = new Vector<ForPThread>(); // subThreads

	/**
	 * Index of the next item to hand out; only nextItem reads or advances it, under the lock on
	 * this instance.
	 */
	private int counter = 0;
	private final int size;
	/**
	 * Volatile so the polling loop in process(true) sees the write made by the last worker thread.
	 */
	private volatile boolean done = false;
	private JProgressBar progressBar;

	// show things
	private boolean showProgress = false;
	private boolean showActivity = false;
	private JFrame progressFrame;
	private String name;
	private ForPActivityPane activityPane;
	private JFrame activityFrame;

	public ForP1(String name, List<E> items) {
		this.name = name;
		this.items = items;
		size = items.size();
		if (showActivity) {
			showActivity();
		}
	}

	public ForP1(String name, List<E> items, int procCount) {
		this(name, items);
		numProc = procCount;
	}

	// called once all subThreads are terminated
	private void done() {
		done = true;
		hideProgress();
		hideActivity();
	}

	protected void done(E item, ForPThread subth) {
		System.out.println(subth + " did " + item);
		if (!showProgress)
			return;
		// The read and the write of the value are two steps; locking keeps two workers from both
		// reading, say, 3 and both writing 4.
		synchronized (progressBar) {
			getProgressBar().setValue(getProgressBar().getValue() + 1);
		}
	}

	protected void done(ForPThread th) {
		synchronized (terminated) {
			// Adding and comparing under one lock means only the last worker's report, e.g. the
			// fifth of five, sees equal sizes and calls done().
			terminated.add(th);
			System.out.println(this + " n terminated = " + terminated.size());
			if (terminated.size() == threads.size())
				done();
		}
	}

	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setMinimum(0);
			progressBar.setMaximum(size);
			progressBar.setValue(0);
		}
		return progressBar;
	}

	private ForPActivityPane getActivityPane() {
		if (activityPane == null) {
			activityPane = new ForPActivityPane();
		}
		return activityPane;
	}

	private JFrame getProgressFrame() {
		if (progressFrame == null) {
			progressFrame = new JFrame("Progress...");
			progressFrame.setSize(750, 60);
			progressFrame.setAlwaysOnTop(true);
		}
		return progressFrame;
	}

	private JFrame getActivityFrame() {
		if (activityFrame == null) {
			activityFrame = new JFrame("Activity...");
			activityFrame.setSize(300, 400);
			activityFrame.setLocation(800, 200);
			activityFrame.setContentPane(getActivityPane());
			activityFrame.setAlwaysOnTop(true);
		}
		return activityFrame;
	}

	private void hideProgress() {
		if (!showProgress)
			return;
		showProgress = false;
		getProgressFrame().dispose();
		progressFrame = null;
	}

	private void hideActivity() {
		if (!showActivity)
			return;
		showActivity = false;
		getActivityFrame().dispose();
		activityFrame = null;
	}

	public boolean isDone() {
		return done;
	}

	protected synchronized E nextItem() {
		if (counter >= size)
			return null;
		return items.get(counter++);
	}

	// called by the creator of the ForP
	// it creates each needed subThread and runs them
	public void process() {
		createThreads();
		runThreads();
	}

	public void process(boolean wait) {
		process();
		if (wait) {
			while (!done) {
				try {
					// Polls every 20 ms rather than joining the threads; returns once the last
					// worker has reported.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// creates a Thread to do the job
	private ForPThread createThread(String name) {
		// No owner is passed; the anonymous worker reaches nextItem and process through the
		// enclosing ForP1 instead of through father.
		return new ForPThread(name, null) {

			private void done() {
				setDone(); // colors the activityPane set by createThreads
				ForP1.this.done(this);
			}

			public void run() {
				E item;
				while ((item = nextItem()) != null) {
					process(item, this);
					ForP1.this.done(item, this); // calls ForP1.done(item, thread) to show
													// one
													// item was done
				}
				done(); // reports this thread as terminated; ForP1 is done
						// once all its threads are
			}
		};
	}

	private void createThreads() {
		for (int i = 0; i < numProc; i++) {
			ForPThread th;
			threads.add(th = createThread("th" + i));
			if (showActivity && th != null)
				th.setActivityPane(getActivityPane());
		}
	}

	private void runThreads() {
		for (ForPThread th : threads) {
			th.start(showActivity);
		}
	}

	public abstract void process(E item, ForPThread thread);

	public void showProgress() {
		showProgress = true;
		getProgressBar().setMinimum(0);
		getProgressBar().setMaximum(size);
		getProgressBar().setValue(0);
		getProgressFrame().getContentPane().add(getProgressBar());
		getProgressFrame().setVisible(true);
	}

	public void showActivity() {
		showActivity = true;
		getActivityFrame().setContentPane(getActivityPane());
		getActivityFrame().setVisible(true);
	}

	public String toString() {
		return "Th: " + name;
	}

	public static void main(String[] args) {

		List<String> strings = new Vector<String>();
		strings.add("un");
		strings.add("deux");
		strings.add("trois");
		strings.add("quatre");
		strings.add("cinq");
		// Each pass doubles the list, so the five words become 5 times 4096 = 20480 items.
		for (int i = 0; i < 12; i++) {
			strings.addAll(strings);
		}

		ForP1<String> lengthFP = new ForP1<String>("test", strings, 5) {

			public void process(String item, ForPThread thread) {
				// The bound is redrawn on every check, each time between 10000 and 19999, so items
				// take varying amounts of time.
				for (int i = 0; i < ((int) (NUM * (1 + Math.random()))); i++) {
					item = item.toLowerCase().toUpperCase();
				}
			}
		};

		lengthFP.process(true);
		System.out.println("done");

	}

}
