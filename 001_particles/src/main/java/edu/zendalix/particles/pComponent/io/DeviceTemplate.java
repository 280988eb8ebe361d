/*
 * Matches packets from one source id and hands their content to child templates. match needs the
 * id to be equal and every child to match. packet writes the id as a "CAD" tuple and then lets
 * each child add its data. parse returns the id followed by each child's result. Adding children
 * and parse lock the child list. Equality compares only the ids.
 */
package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSrcId;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DeviceTemplate implements ParticleTemplate, Serializable {
	protected ParticleSrcId _id;
	
	public DeviceTemplate(ParticleSrcId id) {
		assert (id != null);
		
		_id = id;
	}

	public ParticleSrcId getId() {
		return _id;
	}

	public boolean match(ParticlePacket packet) {
		boolean matched = false;
		if (packet.getSrcId().equals(_id)) {
			// never change the code below without regarding the side effects
			matched = true;
			// Every child is asked, even after one fails, so each child's own match effects still
			// happen. For example, if child A fails and child B matches, B still records and
			// notifies while this returns false. With no children, a packet with the right id
			// matches.
			for (ParticleTemplate task : getChilds()) {
				if (!task.match(packet))
					matched = false;
			}
		}
		
		// The last packet and the listeners change only when the whole match succeeds.
		if (matched) {
			_lastPacket = packet;
			notifyActionListeners();
		}
		
		return matched;
	}

	protected LinkedList<ParticleTemplate> _templates = new LinkedList<ParticleTemplate>();
	protected ParticlePacket _lastPacket;

	public void addChild(ParticleTemplate task) {
		synchronized (_templates) {
			_templates.add(task);
		}
	}

	public LinkedList<ParticleTemplate> getChilds() {
		return _templates;
	}

	public Object parse(ParticlePacket packet) throws IllegalArgumentException{
		synchronized (_templates) {
			// Slot 0 holds the id. For example, two children give [id, r1, r2].
			Object[] parsed = new Object[_templates.size() + 1];
			parsed[0] = _id;
			for (int i = 0; i < _templates.size(); i++) {
				parsed[i+1] = _templates.get(i).parse(packet);
			}
			return parsed;
		}
	}
	
	/**
	 * Before any match, null is passed to each child.
	 */
	public Object parse() throws IllegalArgumentException{
		return parse (_lastPacket);
	}
	
	public Date getTimeStamp(){
		return new Date(System.currentTimeMillis());
	}
	
	public ParticlePacket packet(Object data, ParticlePacket packet) throws IllegalArgumentException{
		if (packet == null){
			packet = new ParticlePacket();
			packet.setSrcId(_id);
		}
		
		try{
			// Any tuple found under "cad" is removed before the address is added. An
			// IllegalArgumentException from this step is ignored.
			if (packet.findFirstAcl("cad") != null)
				packet.remove(packet.findFirstAcl("cad"));
		} catch (IllegalArgumentException e) {
			// ignored
		}
		
		_addAdress(packet);	
		// With no children, data must be null, or the assertion fails.
		assert (getChilds().size() != 0) || data == null: "don't know how to serialize the given obj.";		
		for (ParticleTemplate task : getChilds()) {
				task.packet(data, packet);
		}
		return packet;
	}

	private void _addAdress(ParticlePacket packet) {
		packet.aclAdd("CAD", _id.toArray(), 0);		
	}
	
	/**
	 * Joins the class, the id and each child's text with no separator.
	 */
	public String toString(){
		String s = getClass() + " "+ _id.toString();
		
		for (ParticleTemplate task : getChilds()) {
			s+=task.toString();
		}
		
		return s;
	}

	/* Action handling */
	
	private LinkedList<ActionListener> _listeners = new LinkedList<ActionListener>();
	public void addActionListener(ActionListener l) {
		_listeners.add(l);
		
	}

	public void removeActionListener(ActionListener l) {
		_listeners.remove(l);
	}

	public List<ActionListener> getActionListeners() {
		return _listeners;
	}
	
	protected void notifyActionListeners() {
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

	public boolean equals(Object obj){
		try {
			// A non-DeviceTemplate argument makes the cast fail, so the result is false.
			DeviceTemplate t = (DeviceTemplate) obj;
			return (t._id.equals(_id));
		} catch (ClassCastException e){
			return false;
		}
	}
}
