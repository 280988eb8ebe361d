package edu.zendalix.particles.pComponent.networkMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Model used to display the network map content in a list.
 */
public class NetworkMapModel extends DefaultTreeModel {
    
	/**
	 * Constructor for the model of the network map.
	 */
	public NetworkMapModel() {
		// The model starts with a single root node labelled "all".
		super(new DefaultMutableTreeNode("all"));
	}
}
