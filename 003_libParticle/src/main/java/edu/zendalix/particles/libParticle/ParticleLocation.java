/*
 * Handle to a native location, built from a short array or a string. It can be read back as an
 * array, a string, a node per depth, x, y and z values, a deviation or WKT text. No value is
 * cached in Java, so each getter calls libparticleJNI again.
 */
package edu.zendalix.particles.libParticle;

public class ParticleLocation {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * ParticlePacket.getLocation uses this non-public constructor with ownership set, so the
   * caller's wrapper frees that native object.
   */
  protected ParticleLocation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleLocation obj) {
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
        libparticleJNI.delete_ParticleLocation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Both public constructors own the new native object. Release it with delete rather than relying
   * on the finalizer, which may run late or never.
   */
  public ParticleLocation(short[] root) {
    this(libparticleJNI.new_ParticleLocation__SWIG_0(root), true);
  }

  public ParticleLocation(String location) {
    this(libparticleJNI.new_ParticleLocation__SWIG_1(location), true);
  }

  /**
   * Returns null for a 0 pointer; the result fits the data parameter of ParticleFilter.add.
   */
  public SWIGTYPE_p_void toFilter() {
    long cPtr = libparticleJNI.ParticleLocation_toFilter(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public short[] toArray() {
    return libparticleJNI.ParticleLocation_toArray(swigCPtr, this);
  }

  /**
   * This overrides Object.toString, so string concatenation and logging also call into
   * libparticleJNI.
   */
  public String toString() {
    return libparticleJNI.ParticleLocation_toString(swigCPtr, this);
  }

  public short[] getRoot() {
    return libparticleJNI.ParticleLocation_getRoot(swigCPtr, this);
  }

  /**
   * depth is passed unchecked, and the native side decides what an out-of-range depth yields.
   */
  public String getNode(int depth) {
    return libparticleJNI.ParticleLocation_getNode(swigCPtr, this, depth);
  }

  public int getX() {
    return libparticleJNI.ParticleLocation_getX(swigCPtr, this);
  }

  public int getY() {
    return libparticleJNI.ParticleLocation_getY(swigCPtr, this);
  }

  public int getZ() {
    return libparticleJNI.ParticleLocation_getZ(swigCPtr, this);
  }

  public short getDeviation() {
    return libparticleJNI.ParticleLocation_getDeviation(swigCPtr, this);
  }

  public String toWKT() {
    return libparticleJNI.ParticleLocation_toWKT(swigCPtr, this);
  }

}
