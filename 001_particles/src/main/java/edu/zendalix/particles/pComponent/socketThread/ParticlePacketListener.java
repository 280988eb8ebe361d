/*
 * Callback interface for receiving ParticlePacketsEvent notifications.
 */
package edu.zendalix.particles.pComponent.socketThread;

import java.util.EventListener;

public interface ParticlePacketListener extends EventListener {
	public void particlePackets(ParticlePacketsEvent pe);
}
