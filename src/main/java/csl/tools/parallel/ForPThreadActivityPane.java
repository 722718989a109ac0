/*
 * A 20 by 20 panel shows a worker's state through its background colour, which the state methods
 * set. blink gives a one-shot 100 ms white flash.
 */
package csl.tools.parallel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows the state of one thread by its colour: grey once created, green while started, red when
 * done; blink flashes it white.
 */
public class ForPThreadActivityPane extends JPanel {

	private static final long serialVersionUID = 2405337446618129403L;
	private static final Color BLINK = Color.WHITE;

	public ForPThreadActivityPane() {
		super();
		setPreferredSize(new Dimension(20, 20));
	}

	public void setCreated() {
		setBackground(Color.LIGHT_GRAY);
	}

	public void setStarted() {
		setBackground(Color.GREEN);
	}

	public void setDone() {
		setBackground(Color.RED);
	}

	/**
	 * The started colour comes back after 100 ms, unless the thread was done meanwhile.
	 */
	public void blink() {
		setBackground(BLINK);
		Timer timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The reference test against Color.WHITE means that any state set during the
				// flash, not only done, is kept.
				if (getBackground() == BLINK)
					setStarted();
			}
		});
		// One-shot: without this the timer would keep firing every 100 ms.
		timer.setRepeats(false);
		timer.start();
	}
}
