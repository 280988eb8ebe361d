/*
 * Handle to a native query result, produced by ParticleDatabase queries or by the no-argument
 * constructor, from which packets are read one call at a time with fetch.
 */
package edu.zendalix.particles.libParticle;

public class ParticleQuery {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticleQuery(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleQuery obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libparticleJNI.delete_ParticleQuery(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * mm_offset goes to libparticleJNI as is. Returned packets are non-owning, so their delete only
   * clears the handle, and a 0 result becomes null.
   */
  public ParticlePacket fetch(long[] mm_offset) {
    long cPtr = libparticleJNI.ParticleQuery_fetch(swigCPtr, this, mm_offset);
    return (cPtr == 0) ? null : new ParticlePacket(cPtr, false);
  }

  public ParticleQuery() {
    this(libparticleJNI.new_ParticleQuery(), true);
  }

}
