package csl.tools.parallel;

import csl.tools.gui.StatusBar;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * An implementation of parallel foreach, it take a list of items E and apply
 * on each item a function, viz {@link #process(Object, ForPThread)}, this process function has
 * the thread used to do it, viz the subth of type {@link ForPThread}.
 * In this function, we can for example use {@link #indexFor(Object)} to get the index of the current iteration in the list of items
 * to use the index out of it to allow the storage of the result of the iteration in an array
 * list cells which are not concurrently accessed
 * to be stored
 * 
 *
 * @param <E> the type of items
 * @param <F> the type of result for each iteration
 */
public abstract class ForP<E, F> {
	/**
	 * Default thread count is one per processor the JVM reports; the constructor taking procCount
	 * overrides it.
	 */
	private static final int DEFAULT_NUM_PROC = Runtime.getRuntime().availableProcessors();

	protected static final int NUM = 10000;

	/**
	 * Status stays NONE until runThreads sets RUNNING; pauseMe and resumeMe switch between PAUSED
	 * and RUNNING, and no method leaves STOPPED.
	 */
	private static final int NONE = 0;
	private static final int PAUSED = 1;
	private static final int RUNNING = 2;
	private static final int STOPPED = 3;

	// manage the work to do
	private List<E> items;
	private int numProc = DEFAULT_NUM_PROC;

	/**
	 * One slot per item, written at the index the item was taken from; a slot stays null when its
	 * item throws or when a stop skips it.
	 */
	public Object[] result;

	/**
	 * The index of the item that nextItem last gave to the calling thread.
	 */
	private final ThreadLocal<Integer> taken = new ThreadLocal<Integer>();

	// manage Threads and ActivityPanes
	private List<ForPThread<E, F>> threads = new Vector<ForPThread<E, F>>(); // subThreads
	private List<ForPThread<E, F>> terminated = new Vector<ForPThread<E, F>>(); // subThreads

	private int counter = 0;
	/**
	 * Fixed at construction, so items added to the list afterwards are never handed out.
	 */
	private final int size;
	public volatile boolean done = false;
	private JProgressBar progressBar;

	// show things
	private boolean showProgress = false;
	private boolean showActivity = false;
	private JFrame progressFrame;
	private final String myName;
	private ForPActivityPane activityPane;
	private JFrame activityFrame;

	public boolean killOnErr = true;

	private StatusBar statusBar;
	private volatile int status = NONE;

	/**
	 * Construict with a name for the ForP and the list of items on which to apply
	 * the processing on each items in parallel
	 * @param name the name for the ForP
	 * @param items the items
	 */
	public ForP(String name, List<E> items) {
		myName = name;
		this.items = items;
		result = new Object[items.size()];
		size = items.size();
		if (showActivity) {
			showActivity(100, 100);
		}
	}

	/**
	 * Construict with a name for the ForP, the list of items on which to apply
	 * the processing on each items in parallel and the number of processors to use
	 * @param name the name for the ForP
	 * @param items the items
	 * @param procCount number of processors
	 */
	public ForP(String name, List<E> items, int procCount) {
		this(name, items);
		numProc = procCount;
	}

	/**
	 * if true, kill a thread when there is an exception in its processing
	 * @param b kill or not on exception
	 */
	public void setKillOnErr(boolean b) {
		killOnErr = b;
	}

	/**
	 * 
	 * @return if true, it kills a thread when there is an exception in its process function
	 */
	public boolean getKillOnErr() {
		return killOnErr;
	}

	/**
	 * When all threads are done.
	 * Hide the progress bar
	 */
	private void done() {
		done = true;
		hideProgress();
		hideActivity();
	}

	/**
	 * When a thread ends, increment the counter of the number of items already processed
	 * and set the value of the progress bar
	 * @param item the item processed
	 * @param subth the thread
	 */
	public void done(E item, ForPThread<E, F> subth) {
		// progressBar is never null while showProgress is true, since both show methods create or
		// set it first.
		if (!showProgress)
			return;
		synchronized (progressBar) {
			getProgressBar().setValue(getProgressBar().getValue() + 1);
		}
	}

	/**
	 * when a thread is done, add it in the list of terminated threads, if all threads are done, mean the processing is done and we call {@link #done()}
	 * @param th the thread done.
	 */
	public void done(ForPThread<E, F> th) {
		synchronized (terminated) {
			terminated.add(th);
			// Each thread reports once, so processing counts as done when the last created thread
			// has ended or been killed.
			if (terminated.size() == threads.size())
				done();
		}
	}

	/**
	 * create if null the progress bar
	 * @return the progress bar
	 */
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setMinimum(0);
			progressBar.setMaximum(size);
			progressBar.setValue(0);
		}
		return progressBar;
	}

	/**
	 * create if null the activity pane
	 * @return the activity pane
	 */
	private ForPActivityPane getActivityPane() {
		if (activityPane == null) {
			activityPane = new ForPActivityPane();
		}
		return activityPane;
	}

	/**
	 * create if null the frame for the progress bar
	 * @return the frame for the progress bar
	 */
	private JFrame getProgressFrame() {
		if (progressFrame == null) {
			progressFrame = new JFrame("Progress...");
			progressFrame.setSize(750, 60);
			progressFrame.setAlwaysOnTop(true);
		}
		return progressFrame;
	}

	/**
	 * create if null the frame for the activity pane
	 * @return the frame for the activity pane
	 */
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

	/**
	 * Hide the progress bar
	 */
	private void hideProgress() {
		if (!showProgress)
			return;
		showProgress = false;
		getProgressFrame().dispose();
		// Dropping the frame makes a later showProgress build a fresh one.
		progressFrame = null;
	}

	/**
	 * Hide the activity pane
	 */
	private void hideActivity() {
		if (!showActivity)
			return;
		showActivity = false;
		getActivityFrame().dispose();
		activityFrame = null;
	}

	/**
	 * Return true if the processing of the list of items is done
	 * @return the done state
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Return the next item to be processed if any, return null otherwise.
	 * If next items exist, increment the counter counting the items already given
	 * to the thread. Note that this is called internally by the system, there
	 * is no need to directly call it
	 * @return the current next item to be processed, or null if there is no next item
	 */
	public E nextItem() {
		// Locking on items makes the read and counter++ one step, so each index goes to exactly
		// one thread.
		synchronized (items) {
			if (counter >= size)
				return null;
			taken.set(counter);
			return items.get(counter++);
		}
	}

	/**
	 * Launch the processing on each items, but we doe not wait that all items are carried and done.
	 * By calling this method, we launch also the threads which process the items of the list.
	 * @return the list of results
	 */
	public List<F> process() {
		createThreads();
		runThreads();
		// Arrays.asList is backed by result, so the list shows results as threads write them;
		// entries may still be null when this returns.
		return Arrays.asList((F[]) result);
	}

	/**
	 * Launch the processing on each items, and wait that all items are carried and done.
	 * By calling this method, we launch also the threads which process the items of the list.
	 * @return the list of results
	 */
	public List<F> processAndWait() {
		createThreads();
		runThreads();
		// Built before waiting, but backed by the same array, so it holds the final results once
		// waitDone returns.
		List<F> res = Arrays.asList((F[]) result);
		waitDone();
		return res;
	}

	/**
	 * Wait that all items have been carried and processed
	 */
	public void waitDone() {
		// Polls every 20 ms; an interruption is printed and the wait goes on.
		while (!done) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * create a thread with a given name and its father to process some items, see {@link #process(Object, ForPThread)}.
	 * This uses {@link #done(ForPThread)}, {@link ForPThread#setDone()} and {@link #done(Object, ForPThread)} to deal with the end of its processing.
	 * @param name the name of the thread
	 * @return an instance of thread
	 */
	public ForPThread<E, F> createThread(String name) {
		return new ForPThread<E, F>(name, this) {
			private void done() {
				setDone();
				ForP.this.done(this);
			}

			public void run() {
				E item;
				// The item is taken before the pause check, so a paused thread holds one item
				// until resumed, and a stop after taking it leaves that item without a result.
				while (!father.done && (item = father.nextItem()) != null) {
					if (isPaused()) {
						waitForResume();
					}
					if (isStopped()) {
						break;
					}
					try {
						printStatus("Doing: " + item);
						father.result[father.taken.get()] = father.process(item, this);

					} catch (Exception e) {
						System.err.println("\nThread " + name + " met error");
						e.printStackTrace();
						// killOnErr here is the ForP field; a killed thread still reports done so
						// the terminated count completes, while the other threads keep taking
						// items.
						if (killOnErr) {
							System.err.println("Kill " + name);
							done();
							return;
						} else {
							// The failed item's slot stays null but it still counts as progress
							// below.
							System.err.println("Thread " + name + " goes on");
						}
					} catch (OutOfMemoryError e) {
						System.err.println("\nThread " + name + " met error");
						e.printStackTrace();
						// With killOnErr false the error is printed and the item still counts as
						// progress.
						if (killOnErr) {
							System.err.println("Kill " + name);
							done();
							return;
						}
					}
					ForP.this.done(item, this);
				}
				done();
			}
		};
	}

	/**
	 * wait that the paused state is over, call it if isPaused()
	 */
	protected void waitForResume() {
		while (isPaused()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * set the state to paused
	 * @return true if the current state allows it, viz it is in running state
	 */
	public boolean pauseMe() {
		// Only a running ForP can pause; before process() is called this returns false.
		if (!isRunning()) {
			return false;
		}
		status = PAUSED;
		return true;
	}

	/**
	 * set the state to stopped 
	 * @return true if the current state allows it, viz it is in running state or paused state
	 */
	public boolean stopMe() {
		// Stop is accepted from RUNNING or PAUSED; a paused thread sees it once resumed.
		if (!isRunning() && !isPaused()) {
			return false;
		}
		status = STOPPED;
		return true;
	}

	/**
	 * set the state to running 
	 * @return true if the current state allows it, viz it is in paused state
	 */
	public boolean resumeMe() {
		if (!isPaused()) {
			return false;
		}
		status = RUNNING;
		return true;
	}

	/**
	 * 
	 * @return true if the current state is stopped state
	 */
	protected boolean isStopped() {
		if (status == STOPPED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @return true if the current state is paused state
	 */
	protected boolean isPaused() {
		if (status == PAUSED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @return true if the current state is running state
	 */
	protected boolean isRunning() {
		if (status == RUNNING) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * print during the processing the status
	 */
	protected void printStatus(String string) {
		if (statusBar == null) {
			return;
		}
		statusBar.newPermanentMessage(string);
	}

	/**
	 * propose the forP to show a status bar
	 * @param statusBar the status bar
	 */
	public void showStatusOn(StatusBar statusBar) {
		this.statusBar = statusBar;
	}

	/**
	 * process on the item.
	 * This method is used internally in {@link #createThread(String)} which
	 * is used for doing the processing on each item of the list, in particular,
	 * it stores the result of this method in the result arraylist 
	 * @param item the item to process
	 * @param th the thread which process the item
	 * @return the result of the processing
	 * @throws Exception if an exception is raised
	 */
	public abstract F process(E item, ForPThread<E, F> th) throws Exception;

	/**
	 * Show the progress bar
	 * @param title the title of the the progress bar frame
	 */
	public void showProgress(String title) {
		showProgress = true;
		getProgressBar().setMinimum(0);
		getProgressBar().setMaximum(size);
		getProgressBar().setValue(0);
		getProgressFrame().getContentPane().add(getProgressBar());
		getProgressFrame().setTitle(title);
		getProgressFrame().setVisible(true);
	}

	/**
	 * Use a progress bar to show the progress
	 * @param bar the progress bar
	 */
	public void showProgressOn(JProgressBar bar) {
		progressBar = bar;
		getProgressBar().setMinimum(0);
		getProgressBar().setMaximum(size);
		getProgressBar().setValue(0);
		// Hides any frame opened by showProgress(String) first, then sets showProgress again
		// because hideProgress cleared it, so done(item, th) updates the given bar.
		hideProgress();
		showProgress = true;
	}

	/**
	 * Show the activity of the threads of the ForP
	 * @param x location x of the window of the activity panel
	 * @param y location y of the window of the activity panel
	 */
	public void showActivity(int x, int y) {
		showActivity = true;
		getActivityFrame().setContentPane(getActivityPane());
		// Height grows with threads: 8 threads give 100 * (1 + 2) = 300; 1 to 3 threads give 100.
		getActivityFrame().setSize(380, 100 * (1 + (numProc / 4)));
		getActivityFrame().setLocation(x, y);
		getActivityFrame().setVisible(true);
	}

	public String toString() {
		return "Th: " + myName;
	}

	/**
	 * Launch the creation of all threads to do the job
	 */
	private void createThreads() {
		for (int i = 0; i < numProc; i++) {
			ForPThread<E, F> th;
			threads.add(th = createThread(myName + " -> th" + i));
			if (showActivity && th != null) {
				th.setActivityPane(getActivityPane());
			}
		}
	}

	/**
	 * Launch the run of all threads, it is called in {@link #process()}
	 */
	private void runThreads() {
		// RUNNING is set before any thread starts, so pauseMe and stopMe work as soon as threads
		// run.
		status = RUNNING;
		for (ForPThread<E, F> th : threads) {
			th.start(showActivity);
		}
	}

	/**
	 * Return the index of the item in the list of items
	 * @param item the item for which the method return the index in the list
	 * @return the index of the item
	 */
	public synchronized int indexFor(E item) {
		// Linear search under this object's lock; returns the first equal item's index.
		return items.indexOf(item);
	}

	/**
	 * Items 0 to count - 1; all distinct, so indexFor gives each its own index.
	 */
	public static List<Integer> list(int count) {
		List<Integer> list = new Vector<Integer>(count);
		for (int i = 0; i < count; i++) {
			list.add(i);
		}
		return list;
	}

	public int getThreadIndex(ForPThread<E, F> th) {
		// Position in creation order, or -1 for a thread not created by this ForP.
		return threads.indexOf(th);
	}
}
