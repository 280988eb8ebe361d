/*
 * Sends particle packets over a local socket to a NetworkMap and checks its tree: one node per
 * source id, one leaf per tuple type, no extra nodes for a repeated packet, and no insertion
 * events off the Swing event thread. It then draws the map's view and checks that changing a
 * trace's colour fires exactly one UI property change. Delivery runs on the SocketThread, so the
 * test polls and sleeps before reading the tree.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.NetworkMap;
import edu.zendalix.particles.pComponent.SocketThread;
import edu.zendalix.particles.pComponent.networkMap.NetworkMapView;
import edu.zendalix.particles.pComponent.scope.TraceFactory;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import junit.framework.TestCase;

public class TestNetworkMap extends TestCase {
  public void testNodeForEachSourceWithItsTupleTypes() throws Exception {
    SocketThread thread = new SocketThread();
    // The receive port must equal the 5561 that the ParticleSocket below sends to.
    thread.setRecvPort(5561);
    NetworkMap map = new NetworkMap();
    map.setSocket(thread);
    // A one-element array, so the anonymous listener can write to it; it stays false unless an
    // insertion is reported off the event dispatch thread.
    boolean[] offEventThread = new boolean[1];
    map.getModel().addTreeModelListener(new TreeModelListener() {
      public void treeNodesInserted(TreeModelEvent e) {
        // The |= keeps the flag true once any off-thread insertion has been seen.
        offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
      }
      public void treeNodesChanged(TreeModelEvent e) {}
      public void treeNodesRemoved(TreeModelEvent e) {}
      public void treeStructureChanged(TreeModelEvent e) {}
    });
    // Receiving starts only after the listener is attached, so no insertion goes unobserved.
    thread.setReceiving(true);
    ParticleSocket particles = new ParticleSocket(5561L);
    send(particles, "3.4.1.1.1.1.1.1", "nma", "nmb");
    send(particles, "3.4.2.2.2.2.2.2", "nmc");
    // Repeats the first source with the same types; the counts below of two sources and two leaves
    // show that the repeat adds no nodes.
    send(particles, "3.4.1.1.1.1.1.1", "nma", "nmb");

    DefaultMutableTreeNode root = (DefaultMutableTreeNode) map.getModel().getRoot();
    // Polls for up to 100 × 20 ms = 2 s until both sources appear. The fixed sleep that follows
    // gives the repeated packet and any late events time to land before counting.
    for (int i = 0; i < 100 && root.getChildCount() < 2; i++) {
      Thread.sleep(20);
    }
    Thread.sleep(300);
    assertEquals(2, root.getChildCount());
    // The first source sent is expected at index 1, and the second at index 0.
    DefaultMutableTreeNode first = (DefaultMutableTreeNode) root.getChildAt(1);
    assertEquals("3.4.1.1.1.1.1.1", first.toString());
    assertEquals(2, first.getChildCount());
    assertEquals("nma", type(first, 0));
    assertEquals("nmb", type(first, 1));
    DefaultMutableTreeNode second = (DefaultMutableTreeNode) root.getChildAt(0);
    assertEquals("3.4.2.2.2.2.2.2", second.toString());
    assertEquals("nmc", type(second, 0));
    assertFalse(offEventThread[0]);

    // however often the map is drawn, a trace's colour change refreshes it once
    NetworkMapView view = map.getView();
    // An off-screen image lets paint run without a visible window.
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    int[] refreshes = new int[1];
    // invokeAndWait runs the Swing work on the event thread and returns only afterwards, so
    // refreshes is complete when it is read.
    SwingUtilities.invokeAndWait(() -> {
      view.setSize(200, 200);
      // Expands the source node so that its leaves are drawn too.
      view.expandPath(new TreePath(first.getPath()));
      for (int i = 0; i < 3; i++) {
        view.paint(image.createGraphics());
      }
      // The listener is added after the three paints, so only the colour change can be counted.
      view.addPropertyChangeListener("UI", e -> refreshes[0]++);
      TraceFactory.getTrace((ParticleContext) ((DefaultMutableTreeNode) first.getChildAt(0)).getUserObject()).setColor(Color.GREEN);
    });
    assertEquals(1, refreshes[0]);
  }

  /**
   * Returns the ACL type of the tuple held by the ParticleContext of the given leaf.
   */
  private static String type(DefaultMutableTreeNode node, int child) {
    DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) node.getChildAt(child);
    return ((ParticleContext) leaf.getUserObject()).getTuple().getAclType();
  }

  /**
   * Adds one tuple per type, each with payload {1}. The id is set on the socket just before
   * sending, so each call can send as a different source.
   */
  private static void send(ParticleSocket socket, String id, String... types) {
    ParticlePacket packet = new ParticlePacket();
    for (String type : types) {
      packet.aclAdd(type, new short[] { 1 }, 0);
    }
    socket.setId(new ParticleSrcId(id));
    socket.send(packet);
  }
}
