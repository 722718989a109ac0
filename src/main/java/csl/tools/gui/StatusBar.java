/*
 * A label whose text each newPermanentMessage replaces; nothing clears it in between.
 */
package csl.tools.gui;

import javax.swing.JLabel;

/**
 * A one-line status: each message stays shown until the next one.
 */
public class StatusBar extends JLabel {

	private static final long serialVersionUID = -6318425216398763601L;

	public void newPermanentMessage(String message) {
		setText(message);
	}
}
