/*
 * Java handle around one native bridge object, known only by the long address in swigCPtr. Every
 * getter, setter and action method forwards that address and its arguments to a static method of
 * usbBridgeJNI and returns the native result unchanged. Apart from the address and the ownership
 * flag, no state is kept on the Java side. An instance built with the public constructor owns its
 * native object, and delete or finalization frees it once, then zeroes the address. The int
 * accessors cover mode, ports, a crc error count and Nt_ and Rf_ byte and packet counts, each in a
 * plain and a _total form.
 */
package edu.zendalix.particles.UsbBridge;

public class Bridge {
  /**
   * Address of the native object, or 0 once delete has run; all accessors pass it as the first
   * native argument.
   */
  private long swigCPtr;
  /**
   * When true, delete frees the native object; only the public constructor sets it.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Wraps an existing address; pass cMemoryOwn as false when something else frees the native
   * object, so this wrapper never releases it.
   */
  protected Bridge(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Yields 0 for a null wrapper instead of throwing, so callers can pass null through to native
   * methods.
   */
  protected static long getCPtr(Bridge obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets an owned native object be freed when the wrapper is collected, even if delete was never
   * called.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees at most once, and only for an owned, nonzero address. In every case it then zeroes
   * swigCPtr, so any later accessor call passes 0 to usbBridgeJNI.
   */
  public void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      // Cleared before the native call, so a second delete or the finalizer cannot free the same
      // object again.
      swigCMemOwn = false;
      usbBridgeJNI.delete_Bridge(swigCPtr);
    }
    swigCPtr = 0;
  }
  
  /**
   * Each setter and getter below passes swigCPtr and the value to the matching usbBridgeJNI
   * method, and no Java-side copy is kept.
   */
  public void setMode(int value) {
    usbBridgeJNI.set_Bridge_mode(swigCPtr, value);
  }
  
  public int getMode() {
    return usbBridgeJNI.get_Bridge_mode(swigCPtr);
  }
  
  public void setPort_in(int value) {
    usbBridgeJNI.set_Bridge_port_in(swigCPtr, value);
  }
  
  public int getPort_in() {
    return usbBridgeJNI.get_Bridge_port_in(swigCPtr);
  }
  
  public void setPort_out(int value) {
    usbBridgeJNI.set_Bridge_port_out(swigCPtr, value);
  }
  
  public int getPort_out() {
    return usbBridgeJNI.get_Bridge_port_out(swigCPtr);
  }
  
  public void setFtdic(SWIGTYPE_p_ftdi_context value) {
    // A null context is sent as address 0 through getCPtr.
    usbBridgeJNI.set_Bridge_ftdic(swigCPtr, SWIGTYPE_p_ftdi_context.getCPtr(value));
  }
  
  public SWIGTYPE_p_ftdi_context getFtdic() {
    long cPtr = usbBridgeJNI.get_Bridge_ftdic(swigCPtr);
    // Wrapped with ownership false, so dropping the returned object frees nothing; an address of 0
    // yields null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_ftdi_context(cPtr, false);
  }
  
  public void setCrc_error(int value) {
    usbBridgeJNI.set_Bridge_crc_error(swigCPtr, value);
  }
  
  public int getCrc_error() {
    return usbBridgeJNI.get_Bridge_crc_error(swigCPtr);
  }
  
  public void setNt_bytes_rcv(int value) {
    usbBridgeJNI.set_Bridge_nt_bytes_rcv(swigCPtr, value);
  }
  
  public int getNt_bytes_rcv() {
    return usbBridgeJNI.get_Bridge_nt_bytes_rcv(swigCPtr);
  }
  
  public void setNt_bytes_snt(int value) {
    usbBridgeJNI.set_Bridge_nt_bytes_snt(swigCPtr, value);
  }
  
  public int getNt_bytes_snt() {
    return usbBridgeJNI.get_Bridge_nt_bytes_snt(swigCPtr);
  }
  
  public void setNt_bytes_rcv_total(int value) {
    usbBridgeJNI.set_Bridge_nt_bytes_rcv_total(swigCPtr, value);
  }
  
  public int getNt_bytes_rcv_total() {
    return usbBridgeJNI.get_Bridge_nt_bytes_rcv_total(swigCPtr);
  }
  
  public void setNt_bytes_snt_total(int value) {
    usbBridgeJNI.set_Bridge_nt_bytes_snt_total(swigCPtr, value);
  }
  
  public int getNt_bytes_snt_total() {
    return usbBridgeJNI.get_Bridge_nt_bytes_snt_total(swigCPtr);
  }
  
  public void setNt_pkts_rcv(int value) {
    usbBridgeJNI.set_Bridge_nt_pkts_rcv(swigCPtr, value);
  }
  
  public int getNt_pkts_rcv() {
    return usbBridgeJNI.get_Bridge_nt_pkts_rcv(swigCPtr);
  }
  
  public void setNt_pkts_snt(int value) {
    usbBridgeJNI.set_Bridge_nt_pkts_snt(swigCPtr, value);
  }
  
  public int getNt_pkts_snt() {
    return usbBridgeJNI.get_Bridge_nt_pkts_snt(swigCPtr);
  }
  
  public void setNt_pkts_rcv_total(int value) {
    usbBridgeJNI.set_Bridge_nt_pkts_rcv_total(swigCPtr, value);
  }
  
  public int getNt_pkts_rcv_total() {
    return usbBridgeJNI.get_Bridge_nt_pkts_rcv_total(swigCPtr);
  }
  
  public void setNt_pkts_snt_total(int value) {
    usbBridgeJNI.set_Bridge_nt_pkts_snt_total(swigCPtr, value);
  }
  
  public int getNt_pkts_snt_total() {
    return usbBridgeJNI.get_Bridge_nt_pkts_snt_total(swigCPtr);
  }
  
  public void setRf_bytes_rcv(int value) {
    usbBridgeJNI.set_Bridge_rf_bytes_rcv(swigCPtr, value);
  }
  
  public int getRf_bytes_rcv() {
    return usbBridgeJNI.get_Bridge_rf_bytes_rcv(swigCPtr);
  }
  
  public void setRf_bytes_snt(int value) {
    usbBridgeJNI.set_Bridge_rf_bytes_snt(swigCPtr, value);
  }
  
  public int getRf_bytes_snt() {
    return usbBridgeJNI.get_Bridge_rf_bytes_snt(swigCPtr);
  }
  
  public void setRf_bytes_rcv_total(int value) {
    usbBridgeJNI.set_Bridge_rf_bytes_rcv_total(swigCPtr, value);
  }
  
  public int getRf_bytes_rcv_total() {
    return usbBridgeJNI.get_Bridge_rf_bytes_rcv_total(swigCPtr);
  }
  
  public void setRf_bytes_snt_total(int value) {
    usbBridgeJNI.set_Bridge_rf_bytes_snt_total(swigCPtr, value);
  }
  
  public int getRf_bytes_snt_total() {
    return usbBridgeJNI.get_Bridge_rf_bytes_snt_total(swigCPtr);
  }
  
  public void setRf_pkts_rcv(int value) {
    usbBridgeJNI.set_Bridge_rf_pkts_rcv(swigCPtr, value);
  }
  
  public int getRf_pkts_rcv() {
    return usbBridgeJNI.get_Bridge_rf_pkts_rcv(swigCPtr);
  }
  
  public void setRf_pkts_snt(int value) {
    usbBridgeJNI.set_Bridge_rf_pkts_snt(swigCPtr, value);
  }
  
  public int getRf_pkts_snt() {
    return usbBridgeJNI.get_Bridge_rf_pkts_snt(swigCPtr);
  }
  
  public void setRf_pkts_rcv_total(int value) {
    usbBridgeJNI.set_Bridge_rf_pkts_rcv_total(swigCPtr, value);
  }
  
  public int getRf_pkts_rcv_total() {
    return usbBridgeJNI.get_Bridge_rf_pkts_rcv_total(swigCPtr);
  }
  
  public void setRf_pkts_snt_total(int value) {
    usbBridgeJNI.set_Bridge_rf_pkts_snt_total(swigCPtr, value);
  }
  
  public int getRf_pkts_snt_total() {
    return usbBridgeJNI.get_Bridge_rf_pkts_snt_total(swigCPtr);
  }
  
  public Bridge() {
    // Creates the native object through new_Bridge and takes ownership, so delete or finalization
    // frees it.
    this(usbBridgeJNI.new_Bridge(), true);
  }
  
  public int connect(int mode, int port_in, int port_out) {
    // Forwards the three ints in order and returns the native int result as is.
    return usbBridgeJNI.Bridge_connect(swigCPtr, mode, port_in, port_out);
  }
  
  public int disconnect(int mode) {
    return usbBridgeJNI.Bridge_disconnect(swigCPtr, mode);
  }
  
  public int bridge(int mode) {
    // A single native bridge step for the given mode; BridgeThread calls it repeatedly.
    return usbBridgeJNI.Bridge_bridge(swigCPtr, mode);
  }
  
  /**
   * Forwards all nine arguments in order, with the Strings handed to the native method as Java
   * strings.
   */
  public int set_location(int id, int x, int y, int z, String ref_name, String label, String description, String messure, String note) { return usbBridgeJNI.Bridge_set_location(this.swigCPtr, id, x, y, z,
                                                                                                                                            ref_name, label, description, messure, note);
  }
}
