package edu.zendalix.particles.pComponent.networkMap;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.sender.ProxyParticlePacket;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Looks up the associations between nodes and particle packets.
 * NodeFactory::get uses a particle packet and interprets this and returns the tree list node of this particle packet.
 */

public class NodeFactory {
    
	/** Saves the associations between particle packets and tree nodes. */
    protected static HashMap<ProxyParticlePacket, MutableTreeNode> map
            = new HashMap<ProxyParticlePacket, MutableTreeNode>();
    
    /**
     * Tells, if the given ParticlePacket has already been associated with a tree node. 
     * @param p particle packet of which the associations should be looked up. 
     * @return true, if the association was already made and false otherwise.  
     */
    public static boolean contains(final ParticlePacket p)
    {
        // The lookup wraps the packet in a new proxy, so it finds an entry only if proxy equality
        // matches two wrappers of the same packet.
        final ProxyParticlePacket pp = new ProxyParticlePacket(p);
        return map.containsKey(pp);
    }

    /**
     * Looks up the fitting node for a given particle packet.
     * @param p particle packet.
     * @return association tree list node to the particle packet.
     */
    public static MutableTreeNode get(final ParticlePacket p) {
        // Always builds a fresh subtree and replaces any node stored earlier for an equal proxy.
        // Entries are only ever added to the map here, never removed.
        final ProxyParticlePacket pp = new ProxyParticlePacket(p);
        final DefaultMutableTreeNode ret = new DefaultMutableTreeNode(pp);

        // Adds one child context per ACL tuple, in packet order, until nextAcl returns null. A
        // packet with no tuples gives a childless node.
        ParticleTuple t = p.firstAcl();
        while(t != null) {
                ParticleContext c = new ParticleContext(p.getSrcId(), t);
                ret.add(new DefaultMutableTreeNode(c));
                t = p.nextAcl(t);
        }

        map.put(pp,ret);
        return ret;
    }
}
