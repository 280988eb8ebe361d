/*
 * Sender and receiver role values, both read from libparticleJNI at class initialization.
 */
package edu.zendalix.particles.libParticle;

public final class P_FRAG_ROLE {
  public final static int FRAG_SENDER = libparticleJNI.FRAG_SENDER_get();
  public final static int FRAG_RECEIVER = libparticleJNI.FRAG_RECEIVER_get();
}
