package edu.zendalix.particles.pComponent.scanner;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Collects a list of all discovered NodeContexts.
 * Provides data to be shown in lists.
 * 
 */
public class ContextTreeModel implements TreeModel {

	/**
	 * Stores class and listener pairs. Every fire method walks the list backwards two entries at a
	 * time.
	 */
	protected EventListenerList listeners;

	/**
	 * Standard constructor without parameters. Produces a new instance of
	 * ContextTreeModel.
	 */
	public ContextTreeModel() {
		super();
		listeners = new EventListenerList();
	}

	/**
	 * Linear search that compares with equals. Returns -1 when the child is absent.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		int max = getChildCount(parent);
		for (int i = 0; i < max; i++) {
			if (getChild(parent, i).equals(child))
				return i;
		}
		return -1;
	}

	/**
	 * Notifies all listeners that the structure below the root has changed.
	 */
	protected void fireNewRoot() {
		// The path is null only when there is no root. The event is created once, on the first
		// listener, and shared by all listeners.
		Object[] l = listeners.getListenerList();
		Object n = getRoot();
		TreePath p = null;
		if (n != null) {
			p = new TreePath(n);
		}
		TreeModelEvent e = null;
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(this, p, null, null);
				((TreeModelListener) l[1 + i]).treeStructureChanged(e);
			}
		}
	}

	/**
	 * Notifies all listeners that the tree structure has changed.
	 */
	protected void fireStructureChanged() {
		TreePath p = new TreePath(getRoot());
		fireTreeStructureChanged(p);
	}

	/**
	 * A node has been appended or removed either.
	 * 
	 * @param p
	 *            is the TreePath to the node.
	 */
	protected void firePathLeafStateChanged(TreePath p) {
		fireTreeStructureChanged(p);
	}

	/**
	 * Inform all listeners about the change.
	 * 
	 * @param p
	 *            is the TreePath of the node that has changed.
	 */
	protected void fireTreeStructureChanged(TreePath p) {
		Object[] l = listeners.getListenerList();
		TreeModelEvent e = null;
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(this, p, null, null);
				((TreeModelListener) l[1 + i]).treeStructureChanged(e);
			}
		}
	}

	/**
	 * A path has changed. The value of a node has changed, for that reason appropriate listeners are informed.
	 * 
	 * @param p
	 *            is the TreePath to the edited information.
	 */
	protected void firePathChanged(TreePath p) {
		// A path holding only the root reports a change to the root with null indices. Otherwise
		// the change is reported as a child of its parent, at the child's current index.
		Object changed = p.getLastPathComponent();
		TreePath parent = p.getParentPath();
		if (parent == null) {
			fireChildrenChanged(p, null, null);
		} else {
			Object oparent = parent.getLastPathComponent();
			fireChildChanged(parent, getIndexOfChild(oparent, changed), changed);
		}
	}

	/**
	 * Informs the listeners that the following child has been added. Wraps fireChildrenAdded().
	 * 
	 * @param p
	 *            is the TreePath to the parent of the changed information.
	 * @param i
	 *            is the index position of the changed information.
	 * @param c
	 *            is the changed information.
	 */
	protected void fireChildAdded(TreePath p, int i, Object c) {
		fireChildrenAdded(p, new int[] { i }, new Object[] { c });
	}

	/**
	 * Informs the listeners that the following child has been changed. Wraps fireChildrenChanged().
	 * 
	 * @param p
	 *            is the TreePath to the parent of the changed information.
	 * @param i
	 *            is the index position of the changed information.
	 * @param c
	 *            is the changed information.
	 */
	protected void fireChildChanged(TreePath p, int i, Object c) {
		fireChildrenChanged(p, new int[] { i }, new Object[] { c });
	}

	/**
	 * Informs the listeners that the following child has been removed. Wraps fireChildrenRemoved().
	 * 
	 * @param p
	 *            is the TreePath to the parent of the edited information.
	 * @param i
	 *            is the index position of the edited information.
	 * @param c
	 *            is the removed information.
	 */
	protected void fireChildRemoved(TreePath p, int i, Object c) {
		fireChildrenRemoved(p, new int[] { i }, new Object[] { c });
	}

	protected void fireChildrenAdded(TreePath p, int[] indices, Object[] c) {
		Object[] l = listeners.getListenerList();
		TreeModelEvent e = null;
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(this, p, indices, c);
				((TreeModelListener) l[1 + i]).treeNodesInserted(e);
			}
		}
	}

	protected void fireChildrenChanged(TreePath p, int[] indices, Object[] c) {
		Object[] l = listeners.getListenerList();
		TreeModelEvent e = null;
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(this, p, indices, c);
				((TreeModelListener) l[1 + i]).treeNodesChanged(e);
			}
		}
	}

	protected void fireChildrenRemoved(TreePath p, int[] indices, Object[] c) {
		Object[] l = listeners.getListenerList();
		TreeModelEvent e = null;
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(this, p, indices, c);
				((TreeModelListener) l[1 + i]).treeNodesRemoved(e);
			}
		}
	}

	/**
	 * Clone the following object.
	 * 
	 * @return cloned object to use.
	 * @throws CloneNotSupportedException
	 */
	protected Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the clone gets its own listener list but shares _map with the
		// original.
		ContextTreeModel clone = (ContextTreeModel) super.clone();
		clone.listeners = new EventListenerList();
		return clone;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	/**
	 * The root is a constant string and is matched by equals. Any other object equal to this
	 * string would also be treated as the root.
	 */
	public Object getRoot() {
		return "all contextes";
	}

	/**
	 * A LinkedHashMap keeps source IDs in insertion order, which fixes their child indices under
	 * the root.
	 */
	protected LinkedHashMap<ParticleSrcId, List<ParticleContext>> _map = new LinkedHashMap<ParticleSrcId, List<ParticleContext>>();

	public Object getChild(Object parent, int index) {
		if (parent.equals(getRoot())) {
			// Copies the key set on every call, so one lookup costs time proportional to the
			// number of sources.
			return _map.keySet().toArray()[index];
		} else if (parent instanceof ParticleSrcId) {
			ParticleSrcId s = (ParticleSrcId) parent;
			return _map.get(s).get(index);
		} else {
			return null;
		}
	}

	public int getChildCount(Object parent) {
		if (parent.equals(getRoot())) {
			return _map.size();
		} else if (parent instanceof ParticleSrcId) {
			ParticleSrcId s = (ParticleSrcId) parent;
			return _map.get(s).size();
		} else
			return 0;
	}

	/**
	 * Only contexts are leaves. A source ID stays expandable even when it has no contexts.
	 */
	public boolean isLeaf(Object node) {
		return node instanceof ParticleContext;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		// Editing is not supported. With assertions enabled this throws AssertionError, and
		// otherwise the call does nothing.
		assert false : "not implemented ";
	}

	/**
	 * Returns true if a new source or a new context was added, and false for a duplicate as judged
	 * by ParticleContext equality.
	 */
	public boolean add(ParticleSrcId srcid, ParticleTuple tuple) {
		assert (tuple != null);
		assert (srcid != null);
		List<ParticleContext> l = _map.get(srcid);
		ParticleContext c = new ParticleContext(srcid, tuple);

		boolean ret = false;

		if (l == null) {
			l = new LinkedList<ParticleContext>();
			_map.put(srcid, l);
			assert (_map.containsKey(srcid));
			{
				// notify that a node has been added: the new source is the root's last child
				final Object[] path = { getRoot() };
				fireChildAdded(new TreePath(path), _map.size() - 1, srcid);
			}
			ret = true;
		}

		if (!l.contains(c)) {
			// The newest context goes first, so a source lists its contexts from most recent to
			// oldest.
			l.add(0, c);
			{
				// notify that a node has been added: the new context is its source's first child
				final Object[] path = { getRoot(), srcid };
				fireChildAdded(new TreePath(path), 0, c);
			}
			ret = true;
		}

		return ret;
	}
}
