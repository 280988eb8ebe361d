/*
 * Gives a PropertyPanel a bean whose boolean property has no setter. It checks that the property's
 * check-box menu item shows true and is still checked after a click.
 */
package edu.zendalix.particles.pComponent.test;

import edu.zendalix.particles.pComponent.util.PropertyPanel;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import junit.framework.TestCase;

public class TestPropertyPanel extends TestCase {
  /** a bean whose boolean property can be read but not set */
  public static class Fixed {
    public boolean isOn() {
      return true;
    }
  }

  public void testCheckBoxFlipsBackWhenThePropertyCannotBeSet() {
    PropertyPanel panel = new PropertyPanel();
    panel.setBean(new Fixed());
    // The panel's second component is a toolbar holding a menu bar; its first menu lists the
    // bean's properties.
    JMenu menu = (JMenu) ((JMenuBar) ((JToolBar) panel.getComponent(1)).getComponent(0)).getComponent(0);
    JCheckBoxMenuItem on = (JCheckBoxMenuItem) menu.getMenuComponent(0);
    assertTrue(on.getState());
    // doClick toggles the item, so staying true means the panel reset it.
    on.doClick();
    assertTrue(on.getState());
  }
}
