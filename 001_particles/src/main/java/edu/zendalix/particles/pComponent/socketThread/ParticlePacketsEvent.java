/*
 * Event carrying only its source object, delivered to ParticlePacketListener implementations.
 */
package edu.zendalix.particles.pComponent.socketThread;

import java.util.EventObject;

public class ParticlePacketsEvent extends EventObject {
		public ParticlePacketsEvent(Object source) {
		super(source);
	}
}
