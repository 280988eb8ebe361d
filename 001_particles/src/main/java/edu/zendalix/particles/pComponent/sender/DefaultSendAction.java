/*
 * Base send action that sends the proxy's rebuilt packet through the socket; subclasses reuse its
 * socket and proxy fields.
 */
package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.pComponent.SocketThread;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DefaultSendAction extends AbstractAction implements SendAction{
	protected SocketThread _socket;
	protected ProxyParticlePacket _pck;

	public void setSocket(SocketThread socket) {
		_socket = socket;
	}
	public void setProxyPacket(ProxyParticlePacket packet) {
		_pck = packet;
	}

	public DefaultSendAction(SocketThread socket, ProxyParticlePacket p){
		assert p != null: " null packet set";
		_pck = p;
		_socket = socket;
	}
	public void actionPerformed(ActionEvent e) {
		// getPacket builds a new packet carrying the current sequence number; afterwards it goes
		// up by one, and setSeqNr wraps 255+1 to 0.
		_socket.send(_pck.getPacket());
		_pck.setSeqNr((short)(_pck.getSeqNr()+1));
	}
	
	public Object getValue(String key){
		if (key.equals(AbstractAction.NAME)) return "Send";
		return super.getValue(key);
	}

}
