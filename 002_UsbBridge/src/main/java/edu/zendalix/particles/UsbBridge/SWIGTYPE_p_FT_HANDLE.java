/*
 * Opaque holder for a native FT_HANDLE pointer address; getCPtr yields 0 for null, and nothing
 * here frees it.
 */
package edu.zendalix.particles.UsbBridge;

public class SWIGTYPE_p_FT_HANDLE {
  private long swigCPtr;
  
  protected SWIGTYPE_p_FT_HANDLE(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_FT_HANDLE() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_FT_HANDLE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
