/*
 * Opaque holder for a native uint8_t pointer address; the no-argument constructor leaves it at 0.
 */
package edu.zendalix.particles.UsbBridge;

public class SWIGTYPE_p_uint8_t {
  private long swigCPtr;
  
  protected SWIGTYPE_p_uint8_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_uint8_t() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_uint8_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
