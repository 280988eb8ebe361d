/*
 * Puts one tuple into a ConsoleTableModel and wraps a ClearCommand for that model in CommandsGUI.
 * The first component CommandsGUI builds must be a button labelled clear, and clicking it must
 * empty the model.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.pComponent.console.ClearCommand;
import edu.zendalix.particles.pComponent.console.ConsoleTableModel;
import edu.zendalix.particles.pComponent.util.CommandsGUI;

import java.util.Date;
import java.util.List;

import javax.swing.JButton;

import junit.framework.TestCase;

public class TestCommands extends TestCase {
  public void testClearButtonClearsTheConsoleModel() {
    ConsoleTableModel model = new ConsoleTableModel();
    ParticlePacket packet = new ParticlePacket();
    packet.aclAdd("tmp", new short[] { 1 }, 0);
    model.addPacket(packet, new Date());
    assertEquals(1, model.getRowCount());

    CommandsGUI commands = new CommandsGUI(List.of(new ClearCommand(model)));
    JButton clear = (JButton) commands.getComponent(0);
    assertEquals("clear", clear.getText());
    clear.doClick();
    assertEquals(0, model.getRowCount());
  }
}
