/*
 * Java handle to a native packet store. The constructors create it through libparticleJNI, add
 * hands packets to it, and the query methods return ParticleQuery objects that own their native
 * results. Every call forwards the stored pointer together with this object, and once delete has
 * run that pointer is 0.
 */
package edu.zendalix.particles.libParticle;

public class ParticleDatabase {
  /**
   * Address of the native object, where 0 means none or already freed; swigCMemOwn decides whether
   * delete must free it.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticleDatabase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleDatabase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native free and the pointer is
   * zeroed afterwards, so a second call, or the finalizer after an explicit delete, frees nothing
   * twice. A non-owning wrapper only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libparticleJNI.delete_ParticleDatabase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ParticleDatabase(String path, String name) {
    this(libparticleJNI.new_ParticleDatabase__SWIG_0(path, name), true);
  }

  public ParticleDatabase(String name) {
    this(libparticleJNI.new_ParticleDatabase__SWIG_1(name), true);
  }

  public void add(ParticlePacket packet) {
    libparticleJNI.ParticleDatabase_add__SWIG_0(swigCPtr, this, ParticlePacket.getCPtr(packet), packet);
  }

  public void add(ParticlePacket packet, int ttl) {
    libparticleJNI.ParticleDatabase_add__SWIG_1(swigCPtr, this, ParticlePacket.getCPtr(packet), packet, ttl);
  }

  /**
   * A 0 result becomes null; otherwise the ParticleQuery is created as owner, so its delete or
   * finalizer frees the native query. A null filter passes pointer 0.
   */
  public ParticleQuery queryFiltered(ParticleFilter filter, int filterMode, int concat) {
    long cPtr = libparticleJNI.ParticleDatabase_queryFiltered(swigCPtr, this, ParticleFilter.getCPtr(filter), filter, filterMode, concat);
    return (cPtr == 0) ? null : new ParticleQuery(cPtr, true);
  }

  public ParticleQuery query(int ackNum, int limit) {
    long cPtr = libparticleJNI.ParticleDatabase_query__SWIG_0(swigCPtr, this, ackNum, limit);
    return (cPtr == 0) ? null : new ParticleQuery(cPtr, true);
  }

  public ParticleQuery query() {
    long cPtr = libparticleJNI.ParticleDatabase_query__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new ParticleQuery(cPtr, true);
  }

}
