/*
 * Draws each row of a network map tree. A tree node is first unwrapped to its user object. A
 * ParticleContext becomes a panel with a colour swatch for its trace beside the tuple's ACL type,
 * and any other object becomes a label showing its toString text. A trace's colour changes reach
 * the tree through a property listener that recolours the swatch and calls tree.updateUI. A new
 * component is built on every call, so nothing drawn is reused between rows.
 */
package edu.zendalix.particles.pComponent.networkMap;

import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.scope.Trace;
import edu.zendalix.particles.pComponent.scope.TraceFactory;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders particle elements in the tree list. Displays the acl type of the tuple extracted from the particle context.
 */
public class CellRenderer implements TreeCellRenderer {

	protected JPanel colorPanel;

	/** the traces that a color listener has been added to */
	protected Set<Trace> watchedTraces = new HashSet<Trace>();
	
	public Component getTreeCellRendererComponent(final JTree tree , Object value , boolean selected , boolean expanded , boolean leaf , int row , boolean hasFocus) {
        JComponent me_c = null;
        final JLabel me = new JLabel();
        // NodeFactory builds DefaultMutableTreeNodes that hold a ProxyParticlePacket or a
        // ParticleContext, so the checks below test the wrapped object and not the node.
        if(value instanceof DefaultMutableTreeNode) {
                value = ((DefaultMutableTreeNode)value).getUserObject();
        }

        if(value instanceof ParticleContext) {
                final ParticleContext context = (ParticleContext)value;
                final ParticleTuple tuple = context.getTuple();

                // TraceFactory supplies the trace for this context, and that trace's colour fills
                // the swatch.
                final Trace trace = TraceFactory.getTrace( context );

                JPanel panel = new JPanel();
                BorderLayout layout = new BorderLayout();
                JPanel colorPanel = new JPanel();

              layout.setHgap(10);
              panel.setLayout(layout);

              me.setText( tuple.getAclType() );
              panel.add( me , BorderLayout.CENTER );

              colorPanel.setBackground( trace.getColor() );
              // BorderLayout gives the WEST slot its preferred width, so this keeps the swatch at
              // 30 by 12 pixels.
              colorPanel.setPreferredSize( new Dimension(30, 12) );
              panel.add( colorPanel , BorderLayout.WEST );

             // The trace fires its color as Trace.COLOR. Other property names are ignored. Each
             // trace gets one listener, when it is first drawn.
             if (watchedTraces.add(trace)) {
                 trace.addPropertyChangeListener( new PropertyChangeListener() {
                     public void propertyChange(PropertyChangeEvent ev) {
                         if (ev.getPropertyName().equals(Trace.COLOR)) {
                             colorPanel.setBackground( (Color) ev.getNewValue() );
                             colorPanel.setOpaque(true);
                             tree.updateUI();
                         }
                     }
                 });
             }

              // The outer panel stays transparent so the tree's background shows around the label
              // and swatch.
              panel.setOpaque(false);
              me_c = panel;

        } else {
                // TODO: do some better handling here, for example with ParticlePacket
                me.setText(value.toString());
                me_c = me;
        }
        // Only the label takes the selection colours, and for a context row the surrounding panel
        // stays transparent, so the swatch is not highlighted.
        if(selected) {
                me.setBackground(UIManager.getColor("Tree.selectionBackground"));
                me.setForeground(UIManager.getColor("Tree.selectionForeground"));
                me.setOpaque(true);
        }
        return me_c;
	}
}
