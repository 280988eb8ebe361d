/*
 * Action labelled "clear" that replaces the proxy's tuples with those of a new ParticlePacket and
 * tells its table listeners; sender, destination and sequence number are kept.
 */
package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.libParticle.ParticlePacket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ClearPacket extends AbstractAction {
	protected ProxyParticlePacket _ppacket;
	
	public ClearPacket(ProxyParticlePacket ppacket){
		assert ppacket != null;
		_ppacket = ppacket;
	}

	public void actionPerformed(ActionEvent e) {
		_ppacket.setPacket(new ParticlePacket());
	}
	
	public Object getValue(String key) {
		if (key.equals(AbstractAction.NAME)) return "clear";
		return super.getValue(key);
	}

}
