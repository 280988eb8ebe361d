/*
 * Finished, active and aborted send states, read from libparticleJNI at class initialization;
 * ParticleSocket.getSendStatus also returns an int.
 */
package edu.zendalix.particles.libParticle;

public final class P_SOCKET_SENDSTATUS {
  public final static int P_SEND_FINISHED = libparticleJNI.P_SEND_FINISHED_get();
  public final static int P_SEND_ACTIVE = libparticleJNI.P_SEND_ACTIVE_get();
  public final static int P_SEND_ABORTED = libparticleJNI.P_SEND_ABORTED_get();
}
