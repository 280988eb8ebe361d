/*
 * A template that accepts every packet. match remembers the packet, tells each registered
 * ActionListener with MATCH_CMD, then returns true. parse returns the packet itself, and packet
 * hands back the packet it was given, unchanged. It takes no children: addChild does nothing and
 * getChilds returns null. Adding, removing and notifying listeners share the object's lock, and a
 * listener is added at most once.
 */
package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticlePacket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DefaultTemplate implements ParticleTemplate {
	private ParticlePacket _matchedPacket;
	/* (non-Javadoc)
	 * @see edu.zendalix.particles.pComponent.io.ParticleTemplate#match(edu.zendalix.particles.libParticle.ParticlePacket)
	 */
	public boolean match(ParticlePacket packet) {
		// Stored before notifying, so a listener that calls parse() gets this packet.
		_matchedPacket = packet;
		_notifyActionListeners();
		return true;
	}

	/* (non-Javadoc)
	 * @see edu.zendalix.particles.pComponent.io.ParticleTemplate#parse(edu.zendalix.particles.libParticle.ParticlePacket)
	 */
	public Object parse(ParticlePacket packet) {
		return packet;
	}
	
	/**
	 * Returns null before any match.
	 */
	public Object parse () {
		return parse (_matchedPacket);
	}
	
	/* (non-Javadoc)
	 * @see edu.zendalix.particles.pComponent.io.ParticleTemplate#packet(java.lang.Object, edu.zendalix.particles.libParticle.ParticlePacket)
	 */
	public ParticlePacket packet(Object data, ParticlePacket packet) {
		return packet;
	}
	
	
	/* Action handling */
	private LinkedList<ActionListener> _listeners = new LinkedList<ActionListener>();
	public synchronized void addActionListener(ActionListener l) {
		if (!_listeners.contains(l))
			_listeners.add(l);
		
	}

	public synchronized void removeActionListener(ActionListener l) {
		_listeners.remove(l);
	}

	public List<ActionListener> getActionListeners() {
		return _listeners;
	}
	
	protected  synchronized void _notifyActionListeners() {
		ActionEvent e = new ActionEvent(this, 0, MATCH_CMD);
		
		for (ActionListener l : _listeners) {
			l.actionPerformed(e);
		}
		
	}

	protected Object _userObject = null;
	public void setUserObject(Object o) {
		_userObject = o;
		
	}

	public Object getUserObject() {
		return _userObject;
	}
	
	public Date getTimeStamp(){
		return new Date(System.currentTimeMillis());
	}

	public void addChild(ParticleTemplate t) {
		return;
	}

	public LinkedList<ParticleTemplate> getChilds() {
		return null;
	}
}
