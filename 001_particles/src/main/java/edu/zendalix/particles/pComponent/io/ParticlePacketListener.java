/*
 * Receives particlePackets calls for the event set that SocketThreadBeanInfo describes.
 */
package edu.zendalix.particles.pComponent.io;

import java.util.EventListener;

public interface ParticlePacketListener extends EventListener {

   public void particlePackets(ParticlePacketsEvent evt);

}
