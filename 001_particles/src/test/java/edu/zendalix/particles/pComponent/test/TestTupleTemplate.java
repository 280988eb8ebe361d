/*
 * Checks TupleTemplate matching by tuple type and by a space-separated payload prefix, and what
 * parse returns after a match. Also checks DeviceTemplate combining child templates, where every
 * child must match. Each test builds a ParticlePacket by hand, calls match, and where it matches
 * reads values with parse.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.DeviceTemplate;
import edu.zendalix.particles.pComponent.io.ParticleTemplate;
import edu.zendalix.particles.pComponent.io.TupleTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestTupleTemplate extends TestCase {
  static {
    System.loadLibrary("particleJava");
  }

  /**
   * With no payload pattern, a tuple with the same type is enough to match.
   */
  public void testTypeMatching() {
    ParticleTemplate template = new TupleTemplate("aps");
    ParticlePacket packet = new ParticlePacket();
    packet.add(new ParticleTuple("aps"), 0);
    assertTrue(template.match(packet));
  }

  public void testNotTypeMatching() {
    ParticleTemplate template = new TupleTemplate("aps");
    ParticlePacket packet = new ParticlePacket();
    // "apx" differs from "aps" only in its last character, which is enough to fail the type check.
    packet.add(new ParticleTuple("apx"), 0);
    assertFalse(template.match(packet));
  }

  public void testNotPayloadMatching() {
    // Pattern "0 0" requires the first two entries to be 0 and 0; {0, 1} differs at the second
    // entry.
    ParticleTemplate template = new TupleTemplate("aps", "0 0");
    ParticlePacket packet = new ParticlePacket();
    packet.add(new ParticleTuple("aps", new short[] {0, 1}), 0);
    assertFalse(template.match(packet));
  }

  public void testPayloadMatching() {
    ParticleTemplate template = new TupleTemplate("aps", "0 0");
    ParticlePacket packet = new ParticlePacket();
    packet.add(new ParticleTuple("aps", new short[] {0, 0}), 0);
    assertTrue(template.match(packet));
  }

  /**
   * Only the "aps" tuple has the right type, and its first entry 0 fits the one-value pattern.
   * parse then yields the entry after the pattern, 3, as a Short.
   */
  public void testLargePayloadMatching() {
    ParticleTemplate template = new TupleTemplate("aps", "0");
    ParticlePacket packet = new ParticlePacket();
    packet.add(new ParticleTuple("mpt", new short[] {}), 0);
    packet.add(new ParticleTuple("fps", new short[] {0, 0}), 0);
    packet.add(new ParticleTuple("aps", new short[] {0, 3}), 0);
    assertTrue(template.match(packet));
    assertEquals(new Short((short)3), template.parse());
  }

  public void testCombiningMatching() {
    ParticleTemplate child1 = new TupleTemplate("svc", "0 ");
    ParticleTemplate child2 = new TupleTemplate("svc", "1 0");
    // The template takes its id from one socket and the packet takes its id from a second socket
    // built with 5555L, and the test expects them to match. Each socket is deleted right after its
    // id is read.
    ParticleSocket socket = new ParticleSocket(5555L);
    DeviceTemplate template = new DeviceTemplate(socket.getID());
    socket.delete();
    template.addChild(child1);
    template.addChild(child2);
    ParticlePacket packet = new ParticlePacket();
    ParticleSocket second = new ParticleSocket(5555L);
    packet.setSrcId(second.getID());
    second.delete();

    // child1's pattern "0 " fits {0, 5} and parses 5; child2's pattern "1 0" fits {1, 0, 6} and
    // parses 6.
    ParticleTuple t1 = new ParticleTuple("svc", new short[] {0, 5});
    ParticleTuple t2 = new ParticleTuple("svc", new short[] {1, 0, 6});
    packet.add(t1, 0);
    packet.add(t2, 0);
    assertTrue(template.match(packet));
    assertEquals(new Short((short)5), child1.parse());
    assertEquals(new Short((short)6), child2.parse());
  }

  public void testCombiningNotMatchingAndNotCallingListeners() {
    ParticleTemplate child1 = new TupleTemplate("svc", "0 0");
    // No tuple starts with 2, so child2 fails, the device template must not match, and the
    // listener must not fire, because any action event calls Assert.fail.
    ParticleTemplate child2 = new TupleTemplate("svc", "2 0");
    ParticleSocket socket = new ParticleSocket(5555L);
    DeviceTemplate template = new DeviceTemplate(socket.getID());
    socket.delete();
    template.addChild(child1);
    template.addChild(child2);
    ParticlePacket packet = new ParticlePacket();

    ParticleTuple t1 = new ParticleTuple("svc", new short[] {0, 0});
    ParticleTuple t2 = new ParticleTuple("svc", new short[] {1, 0});
    packet.add(t1, 0);
    packet.add(t2, 0);
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        Assert.fail();
      }
    };
    child1.addActionListener(listener);
    child2.addActionListener(listener);
    template.addActionListener(listener);
    assertFalse(template.match(packet));
  }
}
