/*
 * Draws rows of the context tree. A ParticleSrcId becomes a label with its text, and a
 * ParticleContext becomes a panel with a colour swatch from the context beside its tuple's ACL
 * type. Anything else is labelled with its toString text. Colour changes on a context reach the
 * screen through a property listener that recolours the swatch and calls tree.updateUI. Components
 * are rebuilt on every call.
 */
package edu.zendalix.particles.pComponent.scanner;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell Renderer for a tree node 
 * The node can be a source ID or Particle information.
 */
public class ParticleNodeRenderer implements TreeCellRenderer {

	protected JPanel colorPanel;

	/** the contexts that a color listener has been added to */
	protected Set<ParticleContext> watchedContexts = new HashSet<ParticleContext>();
	
	public Component getTreeCellRendererComponent(final JTree tree , Object value , boolean selected , boolean expanded , boolean leaf , int row , boolean hasFocus) {
		JComponent me_c = null;
		final JLabel me = new JLabel();
		// ContextTreeModel hands out source ids and contexts directly as nodes, with a String
		// root, so no unwrapping is needed.
		if (value instanceof ParticleSrcId) {
			me.setText(((ParticleSrcId) value).toString());
			me_c = me;
		} else if (value instanceof ParticleContext) {
			JPanel panel = new JPanel();
			BorderLayout layout = new BorderLayout();
              JPanel colorPanel = new JPanel();
              layout.setHgap(10);
              panel.setLayout(layout);

              me.setText(((ParticleContext) value).getTuple().getAclType());
              panel.add(me, BorderLayout.CENTER);

              final ParticleContext context = (ParticleContext) value;

              
              colorPanel.setBackground(context.getColor());
              panel.add(colorPanel, BorderLayout.WEST);
              // BorderLayout gives the WEST slot its preferred width, so this keeps the swatch at
              // 30 by 12 pixels.
              colorPanel.setPreferredSize(new Dimension(30, 12));
 
              // The context fires its color as ParticleContext.COLOR. Any other name is ignored.
              // Each context gets one listener, when it is first drawn.
              if (watchedContexts.add(context)) {
				context.addPropertyChangeListener( new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						if (ev.getPropertyName().equals(ParticleContext.COLOR)) {
							colorPanel.setBackground((Color) ev.getNewValue());
							colorPanel.setOpaque(true);
							tree.updateUI();
						}
					}
				});
              }

              me_c = panel;
              // Leaving the panel transparent lets the tree background show through around the
              // label and swatch.
              panel.setOpaque(false);
		} else {
			me.setText(value.toString());
			me_c = me;
		}
		// Selection colours go on the label only, so a selected context row keeps an unhighlighted
		// swatch.
		if (selected) {
			me.setBackground(UIManager.getColor("Tree.selectionBackground"));
			me.setForeground(UIManager.getColor("Tree.selectionForeground"));
			me.setOpaque(true);
		}
		return me_c;
	}
}
