/*
 * Integer filter constants in three groups (types, concatenation and modes), each fetched once
 * from libparticleJNI when the class initializes rather than fixed at compile time.
 */
package edu.zendalix.particles.libParticle;

public final class P_FILTER {
  /**
   * Each value comes from a method call, so none is a compile-time constant and none can serve as
   * a switch case label; compare them with if instead.
   */
  public final static int FILTER_TYPE_LOCATION = libparticleJNI.FILTER_TYPE_LOCATION_get();
  public final static int FILTER_TYPE_ID = libparticleJNI.FILTER_TYPE_ID_get();
  public final static int FILTER_TYPE_ACL = libparticleJNI.FILTER_TYPE_ACL_get();
  public final static int FILTER_TYPE_ACL_POSITION = libparticleJNI.FILTER_TYPE_ACL_POSITION_get();
  public final static int FILTER_TYPE_FILTER = libparticleJNI.FILTER_TYPE_FILTER_get();
  public final static int FILTER_TYPE_MASK = libparticleJNI.FILTER_TYPE_MASK_get();
  /**
   * These names match the concat and filterMode arguments of ParticleDatabase.queryFiltered, which
   * passes its ints on unchecked.
   */
  public final static int FILTER_CONCAT_AND = libparticleJNI.FILTER_CONCAT_AND_get();
  public final static int FILTER_CONCAT_OR = libparticleJNI.FILTER_CONCAT_OR_get();
  public final static int FILTER_CONCAT_MASK = libparticleJNI.FILTER_CONCAT_MASK_get();
  public final static int FILTER_MODE_WILDCARD = libparticleJNI.FILTER_MODE_WILDCARD_get();
  public final static int FILTER_MODE_NOT = libparticleJNI.FILTER_MODE_NOT_get();
}
