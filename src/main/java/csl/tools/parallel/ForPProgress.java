/*
 * An empty panel set up with a grid-bag layout, a 300 by 200 size and a component name; it holds
 * no progress state itself.
 */
package csl.tools.parallel;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class ForPProgress extends JPanel {

	private static final long serialVersionUID = 64157030698381563L;

	public ForPProgress() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new GridBagLayout());
		this.setSize(300, 200);
		this.setName("ForPProgress");
	}

}
