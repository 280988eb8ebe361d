package edu.zendalix.particles.pComponent.networkMap;

import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the network map.
 */
public class NetworkMapView extends JTree {

	/**
	 * Default constructor producing a new NetworkMapView with a tree selection mode.
	 */
	public NetworkMapView() {
		// Lets the user select any set of rows, even rows that are not next to each other.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}
}
