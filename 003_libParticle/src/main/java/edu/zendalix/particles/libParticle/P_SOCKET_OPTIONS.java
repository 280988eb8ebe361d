/*
 * Socket option values, each read once from libparticleJNI during class initialization, for use
 * with ParticleSocket's options constructor argument and its setOptions call.
 */
package edu.zendalix.particles.libParticle;

public final class P_SOCKET_OPTIONS {
  /**
   * These are int, but the ParticleSocket constructor takes a long options value; an int widens to
   * long without a cast, while setOptions takes int directly.
   */
  public final static int SOCKET_CLEANFLAG = libparticleJNI.SOCKET_CLEANFLAG_get();
  public final static int SOCKET_BOUND = libparticleJNI.SOCKET_BOUND_get();
  public final static int SOCKET_AUTOACK = libparticleJNI.SOCKET_AUTOACK_get();
  public final static int SOCKET_RECV_ALL = libparticleJNI.SOCKET_RECV_ALL_get();
  public final static int SOCKET_FRAG = libparticleJNI.SOCKET_FRAG_get();
  public final static int SOCKET_LOWFLAG = libparticleJNI.SOCKET_LOWFLAG_get();
  public final static int SOCKET_BROADCAST = libparticleJNI.SOCKET_BROADCAST_get();
  public final static int SOCKET_BLOCKING = libparticleJNI.SOCKET_BLOCKING_get();
  public final static int SOCKET_FILTER_DUPS = libparticleJNI.SOCKET_FILTER_DUPS_get();
}
