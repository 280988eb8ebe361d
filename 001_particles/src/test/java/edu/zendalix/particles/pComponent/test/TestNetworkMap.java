package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.NetworkMap;
import edu.zendalix.particles.pComponent.SocketThread;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import javax.swing.tree.DefaultMutableTreeNode;

import junit.framework.TestCase;

public class TestNetworkMap extends TestCase {
  public void testNodeForEachSourceWithItsTupleTypes() throws Exception {
    SocketThread thread = new SocketThread();
    thread.setRecvPort(5561);
    NetworkMap map = new NetworkMap();
    map.setSocket(thread);
    thread.setReceiving(true);
    ParticleSocket particles = new ParticleSocket(5561L);
    send(particles, "3.4.1.1.1.1.1.1", "nma", "nmb");
    send(particles, "3.4.2.2.2.2.2.2", "nmc");
    send(particles, "3.4.1.1.1.1.1.1", "nma", "nmb");

    DefaultMutableTreeNode root = (DefaultMutableTreeNode) map.getModel().getRoot();
    for (int i = 0; i < 100 && root.getChildCount() < 2; i++) {
      Thread.sleep(20);
    }
    Thread.sleep(300);
    assertEquals(2, root.getChildCount());
    DefaultMutableTreeNode first = (DefaultMutableTreeNode) root.getChildAt(1);
    assertEquals("3.4.1.1.1.1.1.1", first.toString());
    assertEquals(2, first.getChildCount());
    assertEquals("nma", type(first, 0));
    assertEquals("nmb", type(first, 1));
    DefaultMutableTreeNode second = (DefaultMutableTreeNode) root.getChildAt(0);
    assertEquals("3.4.2.2.2.2.2.2", second.toString());
    assertEquals("nmc", type(second, 0));
  }

  private static String type(DefaultMutableTreeNode node, int child) {
    DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) node.getChildAt(child);
    return ((ParticleContext) leaf.getUserObject()).getTuple().getAclType();
  }

  private static void send(ParticleSocket socket, String id, String... types) {
    ParticlePacket packet = new ParticlePacket();
    for (String type : types) {
      packet.aclAdd(type, new short[] { 1 }, 0);
    }
    socket.setId(new ParticleSrcId(id));
    socket.send(packet);
  }
}
