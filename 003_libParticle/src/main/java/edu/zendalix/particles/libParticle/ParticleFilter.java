/*
 * Wraps a native filter built from a JSON string. It is extended with add or add_str and tested
 * against packets with apply, whose int result comes straight from libparticleJNI. Its lifetime
 * follows the same owned-pointer and delete pattern as the other wrappers.
 */
package edu.zendalix.particles.libParticle;

public class ParticleFilter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticleFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleFilter obj) {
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
        libparticleJNI.delete_ParticleFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ParticleFilter(String json) {
    this(libparticleJNI.new_ParticleFilter(json), true);
  }

  /**
   * data is an opaque pointer, such as one returned by toFilter of ParticleLocation, ParticleSrcId
   * or this class; type is forwarded unchecked, and a null data passes pointer 0.
   */
  public void add(int type, SWIGTYPE_p_void data) {
    libparticleJNI.ParticleFilter_add(swigCPtr, this, type, SWIGTYPE_p_void.getCPtr(data));
  }

  public void add_str(String key, String data) {
    libparticleJNI.ParticleFilter_add_str(swigCPtr, this, key, data);
  }

  public int apply(ParticlePacket packet) {
    return libparticleJNI.ParticleFilter_apply(swigCPtr, this, ParticlePacket.getCPtr(packet), packet);
  }

  public void describe() {
    libparticleJNI.ParticleFilter_describe(swigCPtr, this);
  }

  /**
   * A 0 result becomes null; otherwise the raw pointer is wrapped in an opaque SWIGTYPE_p_void,
   * which fits the data parameter of add.
   */
  public SWIGTYPE_p_void toFilter() {
    long cPtr = libparticleJNI.ParticleFilter_toFilter(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

}
