/*
 * Table model that adds only a serialization version to DefaultTableModel.
 */
package csl.tools.prefs;

import javax.swing.table.DefaultTableModel;

public class PrefTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 7755387904507061772L;

}
