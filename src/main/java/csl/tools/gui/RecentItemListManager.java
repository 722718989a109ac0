/*
 * Selecting an item moves it to index 0 before the selection is recorded.
 */
package csl.tools.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo-box model of recent items: the item selected last is the most recent and stands first.
 */
public class RecentItemListManager<I> extends DefaultComboBoxModel<I> {

	private static final long serialVersionUID = 4470563286361437815L;

	/**
	 * Set while an item moves first, since removing the selected item selects a neighbour.
	 */
	private boolean moving = false;

	@Override
	@SuppressWarnings("unchecked")
	public void setSelectedItem(Object item) {
		// With a, b, c, selecting c gives c, a, b; an item that is already first, or null, is only
		// selected.
		if (!moving && item != null && getIndexOf(item) != 0) {
			moving = true;
			removeElement(item);
			insertElementAt((I) item, 0);
			moving = false;
		}
		super.setSelectedItem(item);
	}
}
