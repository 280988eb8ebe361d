/*
 * Holds one empty test, so it only checks that the particleJava native library loads.
 */
package edu.zendalix.particles.pComponent.test;

import junit.framework.TestCase;

public class TestIO extends TestCase {
  static {
    System.loadLibrary("particleJava");
  }

  public void testVoid() {
  
  }
}
