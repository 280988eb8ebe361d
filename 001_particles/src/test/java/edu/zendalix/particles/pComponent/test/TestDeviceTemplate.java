/*
 * Checks that a DeviceTemplate built from a source id writes that id's values into the packet's
 * CAD ACL tuple, and that it matches a packet carrying the same id.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.io.DeviceTemplate;
import edu.zendalix.particles.pComponent.io.ParticleTemplate;

import junit.framework.TestCase;

public class TestDeviceTemplate extends TestCase {
    static {
        System.loadLibrary("particleJava");
    }

    public void testArraySerializing() {
        ParticleSrcId id = new ParticleSrcId("1.254.128.127.3.2.255.0");
        ParticlePacket packet = new DeviceTemplate(id).packet(null, null);
        // The id string has eight dot-separated parts, so all eight array entries are compared.
        for (int i = 0; i < 8; ++i) {
            assertEquals(id.toArray()[i], packet.findFirstAcl("CAD").toArray()[i]);
        }
    }

    public void testMatching() {
        ParticleSrcId id = new ParticleSrcId("1.254.128.127.3.2.255.0");
        ParticleTemplate template = new DeviceTemplate(id);
        ParticlePacket packet = new ParticlePacket();
        packet.setSrcId(id);
        assertTrue(template.match(packet));
    }
}
