/*
 * Checks the Short and Long parsers from TupleParserFactory reading values from a tuple's short
 * array at chosen offsets, unsigned by default and signed after setSigned(true).
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.util.TupleParser;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import junit.framework.TestCase;

public class TestParser extends TestCase {
  static {
    System.loadLibrary("particleJava");
  }

  public void testShortParser() {
    short[] s = new short[4];
    s[0] = (short) 255;
    s[1] = (short) 0;
    s[2] = (short) -127;
    s[3] = (short) 126;

    ParticleTuple t = new ParticleTuple("sda", s);
    TupleParser p = TupleParserFactory.create("Short");

    try {
      // A new parser reads from offset 0, so this parse reads s[0].
      assertEquals((short)255, ( (Short)p.parse(t)).shortValue());
      p.setOffset(1);
      assertEquals((short)0, ( (Short)p.parse(t)).shortValue());
      p.setOffset(2);
      p.setSigned(true);
      assertEquals((short)-127, ( (Short)p.parse(t)).shortValue());
      p.setOffset(3);
      assertEquals((short)126, ( (Short)p.parse(t)).shortValue());
    } catch(Exception e) {
      fail();
    }
  }

  public void testLongParser() {
    // 2^15 needs the high byte, and -16 needs signed reading.
    long value = (long) Math.pow(2, 15);
    short negvalue =  (short) -Math.pow(2, 4) ;

    // Each value takes two entries, high byte first, and the byte casts store them as -128, 0, -1
    // and -16. An unsigned parse at offset 0 must still give 32768, and a signed parse at offset 2
    // must give -16.
    short[] s = new short[] {
            (byte)(value >> 8), (byte)value,
            (byte) (negvalue >> 8), (byte)negvalue};

    ParticleTuple t = new ParticleTuple("sda", s);

    TupleParser p = TupleParserFactory.create("Long");

    try {
      assertEquals(value, ((Long) p.parse(t)).longValue());
      p.setSigned(true);
      p.setOffset(2);
      assertEquals(negvalue, ((Long) p.parse(t)).longValue());
    } catch(Exception e) {
      fail();
    }
  }
}
