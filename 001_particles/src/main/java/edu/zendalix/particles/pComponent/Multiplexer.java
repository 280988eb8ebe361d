package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.pComponent.io.DefaultTemplate;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.io.ParticleTemplate;

import java.awt.event.ActionListener;
import java.util.ArrayList;

public class Multiplexer implements ParticlePacketListener {

	/**
	 * Created with the instance, so the constructor can set the port and listener on it right
	 * away.
	 */
	private SocketThread _socket = new SocketThread();

	protected static Multiplexer _this = null;

	/**
	 * Static and shared by all instances. It holds the time of the most recent injectPacket call,
	 * which currentTime() returns.
	 */
	private static long currentTime = 0L;

	private ArrayList<ParticleTemplate> _templates;

	private DefaultTemplate _defaultTemplate;

	public Multiplexer(int port) {
		super();
		_socket.setRecvPort(port);
		_socket.addParticlePacketListener(this);
		_templates = new ArrayList<ParticleTemplate>();
		// Receiving begins as soon as the multiplexer is constructed.
		start();
	}

	/**
	 * Starts receiving packets.
	 */
	public void start() {
		_socket.setReceiving(true);
	}

	/**
	 * Stops receiving packets.
	 */
	public void stop() {
		_socket.setReceiving(false);
	}

	/**
	 * Returns the default template, creating it on first use.
	 * 
	 * @return the default template
	 */
	private DefaultTemplate getDefaultTemplate() {
		if (_defaultTemplate == null) {
			_defaultTemplate = new DefaultTemplate();
		}
		return _defaultTemplate;
	}

	/**
	 * Add a template to the multiplexer. See <code>ParticleTemplate</code> for more details on
	 * templates.
	 * 
	 * @param temp
	 *            The template to add
	 */
	public void addTemplate(ParticleTemplate temp) {
		// The default template is kept apart from the list and is reached only through the default
		// listener methods.
		assert !(temp instanceof DefaultTemplate) : "use addDefaultListener()";
		synchronized (_templates) {
			_templates.add(temp);
		}
	}

	/**
	 * Removes the template <code>temp</code> and all of its child templates.
	 * 
	 * @param temp
	 *            The template
	 */
	public void removeTemplates(ParticleTemplate temp) {
		synchronized (_templates) {
			// Children are removed before their parent. The recursive calls take the same monitor
			// again, which Java allows.
			for (ParticleTemplate child : temp.getChilds()) {
				removeTemplates(child);
			}

			_templates.remove(temp);
		}
	}

	/**
	 * Removes the template <code>temp</code> but not any of its child templates. Listeners attached to <code>temp</code>
	 * will not be removed.
	 * 
	 * @param temp
	 *            The template
	 */
	public void removeTemplate(ParticleTemplate temp) {
		synchronized (_templates) {
			_templates.remove(temp);
		}
	}

	/**
	 * Removes all templates from the list. Listeners assigned to the templates are not modified, but the default
	 * listeners are removed.
	 */
	public void clear() {
		synchronized (_templates) {
			// Templates
			_templates.clear();

			// default listener
			synchronized (getDefaultTemplate().getActionListeners()) {
				// The listener lock is nested inside the template list lock.
				getDefaultTemplate().getActionListeners().clear();
			}
		}
	}

	public void particlePackets(ParticlePacketsEvent ev) {
		for (ParticlePacket p : _socket.getBuffer()) {
			injectPacket(p);
		}
	}

	/**
	 * Injects a particle packet into the multiplexer. Multiplexer works as if <code>packet</code> would have been received by
	 * the UDP port.
	 * 
	 * @param packet
	 *            The packet
	 */
	public void injectPacket(ParticlePacket packet) {
		// TODO: get the right timestamp
		currentTime = System.currentTimeMillis();
		synchronized (_templates) {
			// try all templates
			boolean matched = false;
			// Every template is tried even after a match, so one packet can match several
			// templates.
			for (ParticleTemplate temp : _templates) {
				if (temp.match(packet)) {
					matched = true;
				}
			}

			// Only packets that no template matched go to the default template.
			if (!matched) {
				// there was no match
				_fireDefaultMatch(packet);

			}
		}
	}

	/**
	 * Passes a packet that no template matched to the default template.
	 * 
	 * @param packet
	 *            The packet
	 */
	private void _fireDefaultMatch(ParticlePacket packet) {
		getDefaultTemplate().match(packet);
	}

	/**
	 * Adds an action listener to the default template.
	 * 
	 * @param listener
	 *            The listener
	 * @see DefaultTemplate
	 * @see #removeDefaultListener(ActionListener)
	 */
	public void addDefaultListener(ActionListener listener) {
		// The check keeps a listener from being registered twice, so it runs once per unmatched
		// packet.
		if (!getDefaultTemplate().getActionListeners().contains(listener)) {
			getDefaultTemplate().addActionListener(listener);
		}
	}

	/**
	 * Removes the action listener from the default template.
	 * 
	 * @param listener
	 *            The listener to remove
	 * @see DefaultTemplate
	 * @see #addDefaultListener(ActionListener)
	 */
	public void removeDefaultListener(ActionListener listener) {
		getDefaultTemplate().removeActionListener(listener);
	}

	/**
	 * Returns a timestamp of the current processing time.
	 * 
	 * @return the time the last packet was injected
	 */
	public static long currentTime() {
		return currentTime;
	}
}
