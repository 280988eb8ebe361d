/*
 * Active, finished and aborted status values, read once from libparticleJNI when the class
 * initializes, so they are not compile-time constants.
 */
package edu.zendalix.particles.libParticle;

public final class P_FRAG_STATUS {
  public final static int FRAG_ACTIVE = libparticleJNI.FRAG_ACTIVE_get();
  public final static int FRAG_FINISHED = libparticleJNI.FRAG_FINISHED_get();
  public final static int FRAG_ABORTED = libparticleJNI.FRAG_ABORTED_get();
}
