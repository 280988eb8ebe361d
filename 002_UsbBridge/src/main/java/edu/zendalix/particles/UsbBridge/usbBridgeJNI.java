/*
 * Declares static native entry points for a native Bridge object addressed by a long handle:
 * new_Bridge returns the handle, and every other method takes it as its first argument, ending
 * with delete_Bridge. Field access comes as set_/get_ pairs, while Bridge_connect,
 * Bridge_disconnect, Bridge_set_location and Bridge_bridge act on the object. The bodies live in a
 * loaded native library, such as the one USBridge loads in its static initializer, and link at
 * first call.
 */
package edu.zendalix.particles.UsbBridge;

/**
 * Package-private, so only classes in this package can call these methods.
 */
class usbBridgeJNI {
  /**
   * Each setter takes the handle and the new value; each getter takes the handle only.
   */
  public final static native void set_Bridge_mode(long jarg1, int jarg2);
  public final static native int get_Bridge_mode(long jarg1);
  /**
   * Input and output ports, each as a plain int.
   */
  public final static native void set_Bridge_port_in(long jarg1, int jarg2);
  public final static native int get_Bridge_port_in(long jarg1);
  public final static native void set_Bridge_port_out(long jarg1, int jarg2);
  public final static native int get_Bridge_port_out(long jarg1);
  /**
   * ftdic is passed and returned as a long, like the handle itself.
   */
  public final static native void set_Bridge_ftdic(long jarg1, long jarg2);
  public final static native long get_Bridge_ftdic(long jarg1);
  public final static native void set_Bridge_crc_error(long jarg1, int jarg2);
  public final static native int get_Bridge_crc_error(long jarg1);
  /**
   * Network counters for bytes and packets, received and sent, in plain and _total forms; each is
   * a Java int, so none can read above 2,147,483,647 here.
   */
  public final static native void set_Bridge_nt_bytes_rcv(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_bytes_rcv(long jarg1);
  public final static native void set_Bridge_nt_bytes_snt(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_bytes_snt(long jarg1);
  public final static native void set_Bridge_nt_bytes_rcv_total(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_bytes_rcv_total(long jarg1);
  public final static native void set_Bridge_nt_bytes_snt_total(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_bytes_snt_total(long jarg1);
  public final static native void set_Bridge_nt_pkts_rcv(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_pkts_rcv(long jarg1);
  public final static native void set_Bridge_nt_pkts_snt(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_pkts_snt(long jarg1);
  public final static native void set_Bridge_nt_pkts_rcv_total(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_pkts_rcv_total(long jarg1);
  public final static native void set_Bridge_nt_pkts_snt_total(long jarg1, int jarg2);
  public final static native int get_Bridge_nt_pkts_snt_total(long jarg1);
  /**
   * RF counters follow the same plain and _total pattern as the network ones.
   */
  public final static native void set_Bridge_rf_bytes_rcv(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_bytes_rcv(long jarg1);
  public final static native void set_Bridge_rf_bytes_snt(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_bytes_snt(long jarg1);
  public final static native void set_Bridge_rf_bytes_rcv_total(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_bytes_rcv_total(long jarg1);
  public final static native void set_Bridge_rf_bytes_snt_total(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_bytes_snt_total(long jarg1);
  public final static native void set_Bridge_rf_pkts_rcv(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_pkts_rcv(long jarg1);
  public final static native void set_Bridge_rf_pkts_snt(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_pkts_snt(long jarg1);
  public final static native void set_Bridge_rf_pkts_rcv_total(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_pkts_rcv_total(long jarg1);
  public final static native void set_Bridge_rf_pkts_snt_total(long jarg1, int jarg2);
  public final static native int get_Bridge_rf_pkts_snt_total(long jarg1);
  /**
   * Creates the native object and returns the handle that all other methods take.
   */
  public final static native long new_Bridge();
  /**
   * Takes the handle and three ints and returns an int status.
   */
  public final static native int Bridge_connect(long jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int Bridge_disconnect(long jarg1, int jarg2);
  /**
   * Takes the handle, four ints and five strings, the same shape as USBridge's usb.set_location
   * call with 1, x, y, z, "root" and four room names.
   */
  public final static native int Bridge_set_location(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10);
  public final static native int Bridge_bridge(long jarg1, int jarg2);
  /**
   * Takes a handle returned by new_Bridge and returns nothing.
   */
  public final static native void delete_Bridge(long jarg1);
}
