/*
 * Writes a three-block COD image to a temporary file and runs otDebug's test program on it with an
 * address, comparing what the program prints for three addresses.
 */
package edu.zendalix.particles.pComponent.otDebug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * otDebug's test program looks an address up in a COD file's line and name tables.
 */
public class TestCODLookup extends TestCase {

  public void testAddressMapsToFileAndLine() throws Exception {
    // block 0: the directory, block 1: the names, block 2: the lines
    byte[] cod = new byte[3 * 512];
    cod[430] = 1; // NAMTAB from block 1
    cod[432] = 1; // to block 1
    cod[434] = 2; // LSTTAB from block 2
    cod[436] = 2; // to block 2
    name(cod, 0, "main.c");
    name(cod, 1, "sensor.c");
    line(cod, 0, 0, 10, 0x0100);
    line(cod, 1, 1, 42, 0x0234);
    line(cod, 2, 0, 11, 0x0102);
    File file = File.createTempFile("lookup", ".cod");
    file.deleteOnExit();
    Files.write(file.toPath(), cod);

    assertEquals("sensor.c:42", lookup(file, "0x234"));
    assertEquals("main.c:11", lookup(file, "258"));
    // 0x999 matches none of the records, and the program prints this exception text.
    assertEquals("java.io.IOException: offset too big", lookup(file, "0x999"));
  }

  /**
   * Name slots are 64 bytes each from block 1 at offset 512: a length byte, then the characters.
   */
  private static void name(byte[] cod, int slot, String name) {
    cod[512 + slot * 64] = (byte) name.length();
    System.arraycopy(name.getBytes(), 0, cod, 512 + slot * 64 + 1, name.length());
  }

  /**
   * Line records are 6 bytes each from block 2 at offset 1024: the file slot in byte 0, byte 1
   * left zero, then the line number and the address, each low byte first.
   */
  private static void line(byte[] cod, int record, int file, int number, int address) {
    int at = 1024 + record * 6;
    cod[at] = (byte) file;
    cod[at + 2] = (byte) number;
    cod[at + 3] = (byte) (number >> 8);
    cod[at + 4] = (byte) address;
    cod[at + 5] = (byte) (address >> 8);
  }

  /**
   * System.out is swapped for a buffer while main runs and restored in finally, so a main that
   * throws does not leave the output redirected.
   */
  private static String lookup(File file, String address) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      test.main(new String[] { file.getPath(), address });
    } finally {
      System.setOut(out);
    }
    return printed.toString().trim();
  }
}
