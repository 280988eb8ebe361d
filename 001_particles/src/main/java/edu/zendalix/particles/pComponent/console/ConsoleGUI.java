/*
 * Shows a table model in a scrolling JTable with no vertical lines, no selection and no tooltips.
 * String and String[] cells are drawn by a renderer that shades rows with an odd packet number
 * pale yellow. The table has no model columns until setModel is called, because automatic column
 * creation is switched off.
 */
package edu.zendalix.particles.pComponent.console;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ConsoleGUI extends JPanel {

	private JTable jTable = null;
	private JScrollPane jScrollPane = null;

	/**
	 * This is the default constructor
	 */
	public ConsoleGUI() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(300, 200);
		this.add(getJScrollPane(), BorderLayout.CENTER);

	}

	/**
	 * Columns are rebuilt here by hand. Removing view column 0 hides the first model column, which
	 * is the packet number for ConsoleTableModel, while the renderer can still read it through the
	 * model.
	 */
	public void setModel(TableModel model) {
		jTable.setModel(model);
		jTable.createDefaultColumnsFromModel();
		jTable.removeColumn(jTable.getColumnModel().getColumn(0));
	}

	public TableColumnModel getColumnModel() {

		return jTable.getColumnModel();
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setShowVerticalLines(false);
			jTable.setRowSelectionAllowed(false);
			jTable.setColumnSelectionAllowed(false);
			jTable.setDefaultRenderer(String.class, new ColorTableRenderer(new Color(255,252,179)));
			jTable.setDefaultRenderer(String[].class, new ColorTableRenderer(new Color(255,252,179)));
			// Keeps the columns that setModel built. With this on, a structure change from the
			// model would recreate every column and bring the hidden one back.
			jTable.setAutoCreateColumnsFromModel(false);
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			ToolTipManager.sharedInstance().unregisterComponent(jTable);
			ToolTipManager.sharedInstance().unregisterComponent(
						jTable.getTableHeader());
		}
		return jTable;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	public void settingsChanged() {

	}
}
