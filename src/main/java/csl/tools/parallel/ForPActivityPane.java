package csl.tools.parallel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Holds one pane per thread, kept in the order threads were given one.
 */
public class ForPActivityPane extends JPanel {

	private static final long serialVersionUID = -539786347647756189L;
	private List<ForPThreadActivityPane> threadActivityPanes = new Vector<ForPThreadActivityPane>();

	/**
	 * This is the default constructor
	 */
	public ForPActivityPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(300, 200);
		this.setBackground(Color.YELLOW);
		// FlowLayout lays the per-thread panes out in a row that wraps to the width.
		this.setLayout(new FlowLayout());
	}

	public void addThreadActivityPane(ForPThreadActivityPane p) {
		threadActivityPanes.add(p);
		add(p);
		// The window may already be shown, so it is laid out and painted again.
		revalidate();
		repaint();
	}
}
