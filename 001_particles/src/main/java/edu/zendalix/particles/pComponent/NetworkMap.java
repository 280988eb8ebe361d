package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.networkMap.CellRenderer;
import edu.zendalix.particles.pComponent.networkMap.NetworkMapModel;
import edu.zendalix.particles.pComponent.networkMap.NetworkMapView;
import edu.zendalix.particles.pComponent.networkMap.NodeFactory;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Displays a map of the network.
 * 
 */
public class NetworkMap extends JScrollPane implements ParticlePacketListener {

	protected NetworkMapModel _model;

	protected NetworkMapView _view;

	protected TreeCellRenderer _renderer;

	private SocketThread _socket;

	public NetworkMap() {
		super();
		// getView also creates the model and renderer, so all three exist once construction
		// finishes.
		setViewportView(getView());
	}

	public void particlePackets(ParticlePacketsEvent ev) {
		assert _socket != null;
		synchronized (_socket.getBuffer()) {
			for (ParticlePacket p : _socket.getBuffer()) {
				final MutableTreeNode root = (MutableTreeNode)getModel().getRoot();
				// NodeFactory decides whether a packet already has a node. New nodes go in at
				// index 0, so the newest one appears first under the root. The tree's model is
				// changed on the event dispatch thread, where the tree is painted.
				if (!NodeFactory.contains(p)) {
					final MutableTreeNode node = NodeFactory.get(p);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							getModel().insertNodeInto(node, root, 0);
						}
					});
				}
			}
		}
	}

	public NetworkMapModel getModel() {
		if (_model == null) {
			_model = new NetworkMapModel();
		}
		return _model;
	}

	public NetworkMapView getView() {
		if (_view == null) {
			_view = new NetworkMapView();
			_view.setModel(getModel());
			_view.setCellRenderer(getCellRenderer());
		}
		return _view;
	}

	public TreeCellRenderer getCellRenderer() {
		if (_renderer == null) {
			_renderer = new CellRenderer();
		}
		return _renderer;
	}

	public SocketThread getSocket() {
		return _socket;
	}

	public void setSocket(SocketThread thread) {
		assert thread != null;
		_socket = thread;
		// particlePackets reads from this socket, so it must be set before packets arrive.
		thread.addParticlePacketListener(this);
	}
}
