/*
 * Swing action labelled "add" that appends the edited tuple to the packet proxy.
 */
package edu.zendalix.particles.pComponent.sender;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddParticleTuple extends AbstractAction {
	protected ProxyParticlePacket _ppck;
	protected ProxyParticleTuple _curTuple;
	
	public AddParticleTuple(ProxyParticlePacket packet, final ProxyParticleTuple curTuple){
		assert packet != null;
		assert curTuple != null;
		_curTuple = curTuple;
		_ppck = packet;
	}

	public void actionPerformed(ActionEvent e) {
		// Nothing is added while the tuple is not marked valid, for instance before its type is
		// set or after data outside 0 to 255.
		if (_curTuple.isValid()){
			_ppck.add(_curTuple.getTuple());
		}
	}

	public Object getValue(String key) {
		if (key.equals(AbstractAction.NAME)) return "add";
		return super.getValue(key);
	}
}
