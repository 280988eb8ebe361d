/*
 * The event passed to particlePackets. It carries only its source.
 */
package edu.zendalix.particles.pComponent.io;

import java.util.EventObject;

public class ParticlePacketsEvent extends EventObject {

   public ParticlePacketsEvent (Object source) {
      super(source);
   }

}
