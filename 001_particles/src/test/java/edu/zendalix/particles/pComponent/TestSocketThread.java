/*
 * Starts a SocketThread receiving on port 5563 with CTS decoding on, and wires a Console to it. It
 * sends that port one packet holding a cts tuple, then polls for up to about 2 s for the console's
 * first row. Column 5 of that row must hold the time the tuple carries.
 */
package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;

import junit.framework.TestCase;

public class TestSocketThread extends TestCase {
  /** 2026-12-17 12:30:15.500 as a cts tuple: years since 2000, month from 0, ..., milliseconds */
  public void testDecodedCtsStampsTheConsole() throws Exception {
    SocketThread thread = new SocketThread();
    thread.setRecvPort(5563);
    thread.setDecodeCTS(true);
    Console console = new Console();
    console.setSocket(thread);
    thread.setReceiving(true);
    ParticlePacket packet = new ParticlePacket();
    packet.aclAdd("cts", new short[] { 26, 11, 17, 12, 30, 15, 1, 244 }, 0);
    new ParticleSocket(5563L).send(packet);

    for (int i = 0; i < 100 && console.model.getRowCount() == 0; i++) {
      Thread.sleep(20);
    }
    assertEquals("12:30:15:500", console.model.getValueAt(0, 5));
  }
}
