/*
 * Exercises the multiplexer of ParticleTestCase with packets sent from _sendSocket or handed over
 * through injectPacket. Packets that a template matches go to that template, and the rest reach
 * the default listeners as events whose source is a DefaultTemplate. Templates are set up through
 * assertMatch or addTemplate, and matches are awaited with waitForMatch. defaultMatch polls
 * _defaults for packets that no template took. Expiry is checked with TemplateExpire, against
 * packets injected at fixed intervals.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.io.DefaultTemplate;
import edu.zendalix.particles.pComponent.io.DeviceTemplate;
import edu.zendalix.particles.pComponent.io.TemplateExpire;
import edu.zendalix.particles.pComponent.io.TupleTemplate;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Multiplexer hands each packet it receives to its templates, and the rest to its default
 * listeners.
 */
public class TestMultiplexer extends ParticleTestCase {
  /**
   * Events from the default listeners, kept in a copy-on-write list so the test thread can read it
   * while events are added.
   */
  private final List<ActionEvent> _defaults = new CopyOnWriteArrayList<ActionEvent>();

  public void testTemplatesGetTheirPacketsAndDefaultListenersTheRest() throws Exception {
    ParticleSrcId id = new ParticleSrcId("3.1.1.1.1.1.1.1");
    DeviceTemplate device = new DeviceTemplate(id);
    TupleTemplate light = new TupleTemplate("lig");
    device.addChild(light);
    assertMatch(device);
    TupleTemplate temperature = new TupleTemplate("tmp", "1");
    assertMatch(temperature);
    _multiplexer.addDefaultListener(_defaults::add);

    send(id, "lig", 7);
    waitForMatch();
    // The tuple template parses the value alone, and the device template parses its id and its
    // child's value as a pair.
    assertEquals(new Short((short) 7), light.parse());
    Object[] parsed = (Object[]) device.parse();
    assertEquals(id, parsed[0]);
    assertEquals(new Short((short) 7), parsed[1]);

    // Sent as tmp 1 42, the packet gives the template created with "1" the value 42.
    send(id, "tmp", 1, 42);
    waitForMatch();
    assertEquals(new Short((short) 42), temperature.parse());

    // No template wants this source or type, so the packet reaches the default listeners; exactly
    // one event there shows that the lig and tmp packets went only to templates.
    send(new ParticleSrcId("3.1.2.2.2.2.2.2"), "xyz", 3);
    ParticlePacket unmatched = (ParticlePacket) defaultMatch().parse();
    assertEquals("xyz", unmatched.firstAcl().getAclType());
    assertEquals(1, _defaults.size());
  }

  public void testRemovedTemplatesAndClear() throws Exception {
    ParticleSrcId id = new ParticleSrcId("3.2.1.1.1.1.1.1");
    DeviceTemplate device = new DeviceTemplate(id);
    TupleTemplate light = new TupleTemplate("lig");
    device.addChild(light);
    _multiplexer.addTemplate(device);
    _multiplexer.addTemplate(light);
    _multiplexer.addDefaultListener(_defaults::add);

    // Removing the device takes its child light with it: a lig packet from the device's source
    // then goes to the default listeners.
    _multiplexer.removeTemplates(device);
    send(id, "lig", 1);
    assertEquals("lig", ((ParticlePacket) defaultMatch().parse()).firstAcl().getAclType());

    _multiplexer.addTemplate(light);
    // clear drops the templates and the default listeners alike; because nothing arriving can't be
    // polled for, a fixed half-second wait comes before the checks.
    _multiplexer.clear();
    _defaults.clear();
    send(id, "lig", 2);
    Thread.sleep(500);
    assertNull(light.parse());
    assertTrue(_defaults.isEmpty());
  }

  public void testTemplateExpiresWhenNoLongerMatched() throws Exception {
    TupleTemplate heartbeat = new TupleTemplate("hbt");
    _multiplexer.addTemplate(heartbeat);
    List<ActionEvent> expired = new CopyOnWriteArrayList<ActionEvent>();
    // With 400 passed to TemplateExpire, eight packets 100 ms apart keep the template alive, and
    // the 800 ms of silence after them ends it with exactly one event.
    new TemplateExpire(400, heartbeat).addActionListener(expired::add);
    ParticlePacket beat = new ParticlePacket();
    beat.aclAdd("hbt", new short[0], 0);
    for (int i = 0; i < 8; i++) {
      // injectPacket hands the packet to the multiplexer without going through a socket.
      _multiplexer.injectPacket(beat);
      Thread.sleep(100);
    }
    assertTrue(expired.isEmpty());
    Thread.sleep(800);
    assertEquals(1, expired.size());
    assertSame(TemplateExpire.EXPIRED_CMD, expired.get(0).getActionCommand());
    assertSame(heartbeat, expired.get(0).getSource());
  }

  private void send(ParticleSrcId from, String type, int... values) {
    short[] data = new short[values.length];
    for (int i = 0; i < values.length; i++) {
      // Values are cast to short, the type the tuple data holds.
      data[i] = (short) values[i];
    }
    ParticlePacket packet = new ParticlePacket();
    packet.aclAdd(type, data, 0);
    _sendSocket.setId(from);
    _sendSocket.send(packet);
  }

  /** the default template, once a packet reached the default listeners */
  private DefaultTemplate defaultMatch() throws InterruptedException {
    // Polls for up to about 2 s; the source of the latest default event is the DefaultTemplate
    // holding that packet.
    for (int i = 0; i < 100 && _defaults.isEmpty(); i++) {
      Thread.sleep(20);
    }
    assertFalse("no packet for the default listeners", _defaults.isEmpty());
    return (DefaultTemplate) _defaults.get(_defaults.size() - 1).getSource();
  }
}
