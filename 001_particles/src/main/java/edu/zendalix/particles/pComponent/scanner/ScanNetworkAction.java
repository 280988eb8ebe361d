package edu.zendalix.particles.pComponent.scanner;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.pComponent.SocketThread;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Event formation for the environment scanning of the network.
 */
public class ScanNetworkAction extends AbstractAction {

	/**
	 * Builds a scan request ParticlePacket and sends it over the socket.
	 * @param e event description produced by the producer.
	 */
	public void actionPerformed (ActionEvent e) {
		// setSocket must be called before the action fires. The assert checks this only when
		// assertions are enabled.
		assert _socket != null : "socket not initialized";

		ParticlePacket p = new ParticlePacket();

		short [] NO_DATA = {};
		short [] ALL_ONES = {0xFF,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF};

		// The request carries two tuples: "acm" with no data and "che" with eight 0xFF values.
		p.aclAdd("acm", NO_DATA, 0);
		p.aclAdd("che", ALL_ONES, 0);

		_socket.send(p);
	}
	

	
	/**
	 * Stays null until setSocket is called.
	 */
	protected SocketThread _socket = null;
	
	/**
	 * sets network socket active for the middleware.
	 * @param thread the network socket on which the communication is performed.
	 */
	public void setSocket(SocketThread thread) {
		_socket = thread;
	}
	
	/**
	 * Gets the network socket that is active in the middleware.
	 * @return middleware socket which takes care of the communication.
	 */
	public SocketThread getSocket() {
		return _socket;
	}
}
