/*
 * Action labelled "remove" that deletes the rows selected in the table from the packet proxy.
 */
package edu.zendalix.particles.pComponent.sender;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class RemoveParticleTuple extends AbstractAction {
	protected ProxyParticlePacket _pck;
	protected JTable _table;
	
	public RemoveParticleTuple(ProxyParticlePacket pck, JTable table){
		_pck = pck;
		_table = table;
	}

	public Object getValue(String key) {
		if (key.equals(AbstractAction.NAME)) return "remove";
		return super.getValue(key);
	}

	public void actionPerformed(ActionEvent e) {
		// remove sorts the indices and deletes from the highest down, so earlier removals don't
		// shift the rest.
		_pck.remove(_table.getSelectedRows());
	}

}
