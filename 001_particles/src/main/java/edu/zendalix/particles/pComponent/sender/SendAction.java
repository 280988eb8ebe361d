package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.pComponent.SocketThread;

import javax.swing.Action;

/**
 * have a look at the sendaction patterns
 */
public interface SendAction extends Action{
	/**
	 * Lets a send action use another socket or packet after construction.
	 */
	public void setSocket(SocketThread st);
	public void setProxyPacket(ProxyParticlePacket pck);
}
