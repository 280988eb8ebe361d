/*
 * Handle to a native source id, built from a short array or a string. It overrides equals and
 * hashCode through libparticleJNI, so ids compare by what the native side reports rather than by
 * Java identity.
 */
package edu.zendalix.particles.libParticle;

public class ParticleSrcId {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticleSrcId(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleSrcId obj) {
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
        libparticleJNI.delete_ParticleSrcId(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * id_equals works like a comparison in which 0 means equal. A native result of 0 gives true,
   * while 1 or -1 gives false; null or any other type gives false without a native call.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof ParticleSrcId))
      return false;
    if (id_equals((ParticleSrcId)obj) != 0) return false;
    return true;
  }

  public ParticleSrcId(short[] root) {
    this(libparticleJNI.new_ParticleSrcId__SWIG_0(root), true);
  }

  public ParticleSrcId(String srcId) {
    this(libparticleJNI.new_ParticleSrcId__SWIG_1(srcId), true);
  }

  public SWIGTYPE_p_void toFilter() {
    long cPtr = libparticleJNI.ParticleSrcId_toFilter(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public short[] toArray() {
    return libparticleJNI.ParticleSrcId_toArray(swigCPtr, this);
  }

  public int id_equals(ParticleSrcId cmp) {
    return libparticleJNI.ParticleSrcId_id_equals(swigCPtr, this, ParticleSrcId.getCPtr(cmp), cmp);
  }

  /**
   * For HashMap or HashSet use, ids that equals reports as equal must hash alike, and both answers
   * come from the native side.
   */
  public int hashCode() {
    return libparticleJNI.ParticleSrcId_hashCode(swigCPtr, this);
  }

  public String toString() {
    return libparticleJNI.ParticleSrcId_toString(swigCPtr, this);
  }

}
