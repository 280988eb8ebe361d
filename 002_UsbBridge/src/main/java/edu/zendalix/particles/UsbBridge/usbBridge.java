/*
 * Declares an empty public class with no members, state or behaviour.
 */
package edu.zendalix.particles.UsbBridge;

public class usbBridge {}
