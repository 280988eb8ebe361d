/*
 * Base JUnit case: it loads the particleJava native library, builds a Multiplexer and a send
 * ParticleSocket with 5555 in setUp, and clears the multiplexer in tearDown. Subclasses register
 * templates through assertMatch, then waitForMatch blocks on the shared listener until a match
 * notifies it or one second passes.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.pComponent.Multiplexer;
import edu.zendalix.particles.pComponent.io.ParticleTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import junit.framework.TestCase;

public class ParticleTestCase extends TestCase {
  static {
    System.loadLibrary("particleJava");
  }

  @Override
  public void setUp() throws Exception {
    super.setUp();
    _multiplexer = new Multiplexer(5555);
    _sendSocket = new ParticleSocket(5555L);
    _actionListener = new ActionListener() {
 
      // Synchronized because notify requires holding the listener's monitor, the same monitor
      // waitForMatch waits on.
      public synchronized void actionPerformed(ActionEvent event) {
        notify();
      }
    };
  }

  @Override
  public void tearDown() throws Exception {
    super.tearDown();
    _multiplexer.clear();
  }
  
  protected void assertMatch(ParticleTemplate template) {
    template.addActionListener(_actionListener);
    _multiplexer.addTemplate(template);
  }
  
  protected void waitForMatch() {
    synchronized (_actionListener) {
      try {
        // Waits at most 1000 ms and then returns whether or not a notify arrived.
        _actionListener.wait(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  protected Multiplexer _multiplexer;
  private ActionListener _actionListener;
  protected ParticleSocket _sendSocket;
}
