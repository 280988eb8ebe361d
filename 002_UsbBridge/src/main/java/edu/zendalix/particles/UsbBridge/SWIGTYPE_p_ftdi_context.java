/*
 * Opaque holder for a native ftdi_context address, as returned by Bridge.getFtdic; it never frees
 * that memory.
 */
package edu.zendalix.particles.UsbBridge;

public class SWIGTYPE_p_ftdi_context {
  private long swigCPtr;
  
  protected SWIGTYPE_p_ftdi_context(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_ftdi_context() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_ftdi_context obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
