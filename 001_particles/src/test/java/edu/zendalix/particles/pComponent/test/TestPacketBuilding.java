/*
 * A DeviceTemplate with one TupleTemplate child builds a packet with its source id, a CAD tuple
 * spelling out the id, and then the child's tuple with its payload followed by the data value. The
 * packet matches the template, and the child parses the value back. Building again into the same
 * packet replaces both tuples, and a ProxyParticlePacket shows one row per tuple.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.DeviceTemplate;
import edu.zendalix.particles.pComponent.io.TupleTemplate;
import edu.zendalix.particles.pComponent.sender.ProxyParticlePacket;

import junit.framework.TestCase;

/**
 * Templates build the packets they match.
 */
public class TestPacketBuilding extends TestCase {
  public void testDeviceTemplateAddsAddressThenChildren() {
    ParticleSrcId id = new ParticleSrcId("3.3.1.1.1.1.1.1");
    DeviceTemplate device = new DeviceTemplate(id);
    TupleTemplate temperature = new TupleTemplate("tmp", "1");
    device.addChild(temperature);

    // Null asks for a new packet, and 20 is the data value appended to each child tuple.
    ParticlePacket packet = device.packet(20, null);
    assertEquals(id, packet.getSrcId());
    ParticleTuple address = packet.firstAcl();
    assertEquals("CAD", address.getAclType());
    assertEquals("3 3 1 1 1 1 1 1", address.toString());
    ParticleTuple tuple = packet.nextAcl(address);
    assertEquals("tmp", tuple.getAclType());
    // Payload "1" followed by the value 20.
    assertEquals("1 20", tuple.toString());
    assertNull(packet.nextAcl(tuple));
    assertTrue(device.match(packet));
    // After the match, parse is expected to yield the 20 that packet() appended.
    assertEquals(new Short((short) 20), temperature.parse());

    // built again into the same packet, the address and the tuple are replaced
    device.packet(21, packet);
    assertEquals("CAD", packet.firstAcl().getAclType());
    assertEquals("1 21", packet.nextAcl(packet.firstAcl()).toString());
    // There are still only two tuples, so the old ones were replaced, not appended.
    assertNull(packet.nextAcl(packet.nextAcl(packet.firstAcl())));

    // the Sender's table model of the packet holds each of its tuples
    ProxyParticlePacket proxy = new ProxyParticlePacket(packet);
    // Two rows for the two tuples; column 0 of row 1 is the type of the second tuple.
    assertEquals(2, proxy.getRowCount());
    assertEquals("tmp", proxy.getValueAt(1, 0));
  }

  public void testTupleTemplatePutsPayloadBeforeData() {
    // Payload "4 5" plus data 6 gives "4 5 6".
    ParticlePacket packet = new TupleTemplate("tmp", "4 5").packet(6, null);
    assertEquals("4 5 6", packet.findFirstAcl("tmp").toString());
    // With no payload, the tuple holds only the value 9.
    assertEquals("9", new TupleTemplate("lig").packet(9, null).findFirstAcl("lig").toString());
  }
}
