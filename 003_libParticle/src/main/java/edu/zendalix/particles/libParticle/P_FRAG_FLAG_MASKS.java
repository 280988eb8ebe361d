/*
 * Two mask values, read from libparticleJNI when the class initializes.
 */
package edu.zendalix.particles.libParticle;

public final class P_FRAG_FLAG_MASKS {
  public final static int FRAG_STATEFLAG = libparticleJNI.FRAG_STATEFLAG_get();
  public final static int FRAG_ROLEFLAG = libparticleJNI.FRAG_ROLEFLAG_get();
}
