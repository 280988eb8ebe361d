package edu.zendalix.particles.pComponent.console;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shades every row whose packet number is odd. All rows of one packet share a colour, and
 * neighbouring packets alternate. Selected rows show the table's selection colour.
 */
public class ColorTableRenderer extends DefaultTableCellRenderer {

	private Color c1;
	private int PACKETNRINDEX = 0; 
	
	public ColorTableRenderer(Color c1) {
		super();
		this.c1 = c1;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Reads column 0 from the model even though the view hides it. A null value fails on
		// unboxing.
		Integer packetnr = (Integer) table.getModel().getValueAt(row, PACKETNRINDEX);

		if (isSelected) {
			// The selection colour set above is shown, so the label must be opaque.
			((JLabel)c).setOpaque(true);
		} else if (packetnr % 2 != 0) {
			c.setBackground(c1);
			
			// make label opaque otherwise no colors will be set
			((JLabel)c).setOpaque(true);
		} else 
		{
			// The JLabel casts hold because DefaultTableCellRenderer is a JLabel.
			c.setBackground(UIManager.getColor("TextField.background"));
			((JLabel)c).setOpaque(false);
		}
		return c;
	}

}
