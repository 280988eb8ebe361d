/*
 * Shows the source IDs and ACL tuples of packets read from one socket in a tree, and turns the
 * tree selection into a packet filter set on a second socket. particlePackets adds each tuple to
 * the ContextTreeModel on the event dispatch thread. A selection change runs valueChanged, which
 * builds a ParticleFilter from the selected source IDs through _addToFilter and hands it to the
 * filter socket. setFilterSocket must run before any selection change, because valueChanged
 * asserts that the filter socket is set.
 */
package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.P_FILTER;
import edu.zendalix.particles.libParticle.ParticleFilter;
import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.scanner.AddSrcIdAction;
import edu.zendalix.particles.pComponent.scanner.ContextTreeModel;
import edu.zendalix.particles.pComponent.scanner.ParticleNodeRenderer;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Scanner extends JScrollPane implements TreeSelectionListener, ParticlePacketListener {
	
	private DefaultMutableTreeNode top = new DefaultMutableTreeNode("root");
	
	protected JTree _tree;
	
	protected ContextTreeModel _model;
	
	private SocketThread _socket;

	private SocketThread _filterSocket;

	/**
	 * Set at the start of each valueChanged and cleared by the first _addToFilter call, so only
	 * the first ID of a new filter is joined with AND.
	 */
	protected boolean _justCreatedFilter;
	
	public Scanner() {
		super();
		_tree = new JTree();
		_model = new ContextTreeModel();
		
		_tree.setCellRenderer(new ParticleNodeRenderer());
		_tree.setLayout(new BorderLayout());
		_tree.setModel(_model);
		// Several rows may be selected at once, and each selected source ID becomes one filter
		// entry.
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		_tree.addTreeSelectionListener(this);
		
		final JPopupMenu popup = new JPopupMenu();
		popup.add(new AddSrcIdAction(_tree));
		
		// The popup trigger is tested on both press and release, since Swing platforms differ in
		// which of the two events reports it.
		_tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		setViewportView(_tree);
	}
	
	public void particlePackets(ParticlePacketsEvent ev) {
		// setRecvSocket must have been called first.
		assert _socket != null;
		// The tree's model is changed on the event dispatch thread, where the tree is painted. It
		// works on a copy of the buffer, which the socket thread empties once this returns.
		final List<ParticlePacket> packets = new ArrayList<ParticlePacket>(_socket.getBuffer());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean modelChanged = false;
				for (ParticlePacket p : packets) {
					for (ParticleTuple tuple = p.firstAcl(); tuple != null; tuple = p
							.nextAcl(tuple)) {
						// add returns true only when the model changed. The tree is refreshed
						// once, after all packets are added.
						if (_model.add(p.getSrcId(), tuple)) {
							modelChanged = true;
						}
					}
				}
				if (modelChanged) {
					_tree.updateUI();
				}
			}
		});
	}
	
	public SocketThread getRecvSocket() {
		return _socket;
	}

	public void setRecvSocket(SocketThread thread) {
		assert thread != null;
		assert thread != _filterSocket;
		_socket = thread;
		thread.addParticlePacketListener(this);
	}
	
	public SocketThread getFilterSocket() {
		return _filterSocket;
	}

	public void setFilterSocket(SocketThread thread) {
		assert thread != null;
		assert thread != _socket;
		_filterSocket = thread;
		
		/* initialize filter */
		TreePath filterPath = new TreePath(new Object[]{_model.getRoot()});
		// Selecting the root fires valueChanged, which resets the filter socket. _filterSocket is
		// assigned before this because valueChanged asserts it.
		_tree.getSelectionModel().setSelectionPath(filterPath);
	}
	
	/**
	 * Rebuilds the filter from nothing on each selection change. Example: selecting source IDs A
	 * and B adds A with AND, then B with OR.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		assert _filterSocket != null;
		ParticleFilter p = new ParticleFilter("");
		ContextTreeModel model = (ContextTreeModel)_tree.getModel();
		_justCreatedFilter = true;
		
		TreePath[] selectionPaths = _tree.getSelectionPaths();
		// nothing selected
		if (selectionPaths == null) {
			// With an empty array the loop runs zero times, so the new filter p is set with
			// nothing added to it.
			selectionPaths = new TreePath[0];
		}
		for (TreePath path : selectionPaths) {
			Object node = path.getLastPathComponent();
			// A selected root resets the filter and returns at once, so any other selected rows
			// are ignored.
			if (node.equals(model.getRoot())) {
				/* reset filter */
				_filterSocket.setFilter(new ParticleFilter(""));
				return;
			} else if (node instanceof ParticleSrcId) {
				_addToFilter(p, (ParticleSrcId)node);
			} else if (node instanceof ParticleContext) {
				ParticleSrcId srcId = ((ParticleContext)node).getSrcId();
				_addToFilter(p, srcId);
				
				TreePath srcIdPath = new TreePath(new Object[]{model.getRoot(), srcId});
				// The row of the context's source ID is selected as well.
				_tree.getSelectionModel().addSelectionPath(srcIdPath);
			} else {
				assert false: "code for node not implemented";
			}
		}
		
		_filterSocket.setFilter(p);
	}
	
	/**
	 * Adds the ID as an ID-type entry, with the concat flag OR-ed into the type bits.
	 */
	protected void _addToFilter(ParticleFilter p, ParticleSrcId id) {
		int type;
		
		if (_justCreatedFilter) {
			type = P_FILTER.FILTER_TYPE_ID  | P_FILTER.FILTER_CONCAT_AND;
			_justCreatedFilter = false;
		} else {
			type = P_FILTER.FILTER_TYPE_ID  | P_FILTER.FILTER_CONCAT_OR;
		}
		
		p.add(type, id.toFilter());
	}

	/**
	 * Lets callers observe the inner tree's selection; the Scanner itself is registered in the
	 * constructor.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		_tree.addTreeSelectionListener(listener);
	}
	
	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		_tree.removeTreeSelectionListener(listener);
	}
	
	/**
	 * Model listeners see the changes made by particlePackets, which happen on the event dispatch
	 * thread.
	 */
	public void addTreeModelListener(TreeModelListener listener) {
		_model.addTreeModelListener(listener);
	}
	
	public void removeTreeModelListener(TreeModelListener listener) {
		_model.removeTreeModelListener(listener);
	}
	
}
