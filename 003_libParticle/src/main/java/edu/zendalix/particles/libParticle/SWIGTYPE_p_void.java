package edu.zendalix.particles.libParticle;

/**
 * Opaque holder for a native void pointer, such as the filter data of toFilter(). It never frees
 * the pointer, and futureUse is ignored.
 */
public class SWIGTYPE_p_void {
  private long swigCPtr;

  protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
