/*
 * Checks that OtDebug shows nothing for a DBG tuple until a COD file is set. After that, it shows
 * the address carried in the tuple's data as a decimal number.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.pComponent.OtDebug;
import edu.zendalix.particles.pComponent.SocketThread;
import edu.zendalix.particles.pComponent.otDebug.CODFile;

import java.io.File;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class TestOtDebug extends TestCase {
  public void testShowsMarkerAddressOnceCodFileIsSet() throws Exception {
    SocketThread thread = new SocketThread();
    thread.setRecvPort(5562);
    OtDebug debug = new OtDebug();
    debug.setSocket(thread);
    thread.setReceiving(true);
    ParticleSocket particle = new ParticleSocket(5562L);
    ParticlePacket packet = new ParticlePacket();
    // The data bytes 0x12, 0x34 and 0x56 follow a leading 0; the expected text is 0x123456, which
    // is 1193046.
    packet.aclAdd("DBG", new short[] { 0, 0x12, 0x34, 0x56 }, 0);

    particle.send(packet);
    Thread.sleep(500);
    // The empty task flushes pending event-thread work, so the text is read after any update.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals("", debug.getView().getText());

    File cod = File.createTempFile("marker", ".cod");
    cod.deleteOnExit();
    debug.setCodFile(new CODFile(cod));
    particle.send(packet);
    // Polls for up to 2 s, since the view is filled asynchronously.
    for (int i = 0; i < 100 && debug.getView().getText().isEmpty(); i++) {
      Thread.sleep(20);
    }
    assertEquals(String.valueOf(0x123456), debug.getView().getText());
  }
}
