package csl.tools.gui;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel which allows to view the most recently selected item of a list and to
 * select a different one.
 */
public class RecentItemSingleSelectionPanel<I> extends JPanel
{
	private static final long serialVersionUID = -3781122948979323755L;

	JComboBox itemListComboBox = null;

	public RecentItemSingleSelectionPanel()
	{
		super();
		initialize();
	}
	
	public void setModel(RecentItemListManager<I> m) {
		this.itemListComboBox.setModel(m);
	}

	private void initialize()
	{
		setLayout(new BorderLayout());
		setSize(300, 26);
		add(getItemListComboBox(), BorderLayout.CENTER);
	}

	/**
	 * Created on first use. The constructor calls it, so setModel and getModel always see a combo
	 * box.
	 */
	private JComboBox getItemListComboBox()
	{
		if (itemListComboBox == null)
		{
			itemListComboBox = new JComboBox();
		}
		return itemListComboBox;
	}
	
	protected RecentItemListManager<I> getModel() {
		// Unchecked cast that expects the model installed by setModel.
		return (RecentItemListManager<I>)this.itemListComboBox.getModel();
	}

}
