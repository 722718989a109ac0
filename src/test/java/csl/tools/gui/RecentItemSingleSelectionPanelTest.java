/*
 * Checks that the panel keeps the model set on it, and that its combo box moves each selection
 * first.
 */
package csl.tools.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecentItemSingleSelectionPanelTest {

	@Test
	public void theModelSetIsTheModelGotAndASelectionMovesThatItemFirst() {
		RecentItemSingleSelectionPanel<String> panel = new RecentItemSingleSelectionPanel<String>();
		RecentItemListManager<String> model = new RecentItemListManager<String>();
		model.addElement("a");
		model.addElement("b");
		model.addElement("c");
		panel.setModel(model);
		assertSame(model, panel.getModel());

		panel.itemListComboBox.setSelectedItem("c");
		// After c moves first the order is c, a, b, so index 2 is b, which then moves first: b, c,
		// a.
		panel.itemListComboBox.setSelectedIndex(2);
		assertEquals("b", model.getSelectedItem());
		assertEquals(3, model.getSize());
		assertEquals("b", model.getElementAt(0));
		assertEquals("c", model.getElementAt(1));
		assertEquals("a", model.getElementAt(2));
	}
}
