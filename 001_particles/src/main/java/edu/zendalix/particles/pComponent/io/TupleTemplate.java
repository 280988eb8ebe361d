/*
 * Matches, reads and writes one tuple in a packet, chosen by its type, an optional payload prefix
 * and an occurrence index. match and parse find the tuple through getTuple. parse hands it to a
 * parser, which is a SHORT parser from TupleParserFactory unless one is set. packet builds a
 * replacement tuple from the serialized payload and data. A successful match stores the packet for
 * parse() and tells listeners with MATCH_CMD.
 */
package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.util.TupleParser;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TupleTemplate implements ParticleTemplate{
	protected ParticleTuple _tuple;
	protected int  _occurences;
	protected String _payload;
	

	/**
	 * With an empty payload, any tuple of the type can match, and no parser offset is set.
	 */
	public TupleTemplate(String tupel) throws IllegalArgumentException{
		_tuple = new ParticleTuple(tupel);
		_occurences = 0;
		_payload = "";
	}
	
	public TupleTemplate(String tupel, String payload) throws IllegalArgumentException{
		_tuple = new ParticleTuple(tupel);
		_occurences = 0;
		_payload = payload;
		// Creates the default parser and sets its offset to the payload's space-separated word
		// count. For example, "3 7" gives 2.
		setParser(getParser());
	}

	public void setOccurences(int i) {
		_occurences = i;
	}

	public boolean match(ParticlePacket packet) {
		if (getTuple(packet, _occurences, _payload) != null){
			_lastPacket = packet;
			notifyActionListeners();
			return true;
		} else  {
			return false;
		}		
	}

	/**
	 * Occurrence i counts every tuple of the type, not only those that match the payload, and the
	 * tuple at that position must also match. For example, with i = 2 and tuples X, Y, Z, only Z
	 * can be returned, and only if Z matches. With i = 0, the first matching tuple is returned.
	 * Null is returned when there is none.
	 */
	protected ParticleTuple getTuple(ParticlePacket packet, int i, String payload) {
		ParticleTuple t;
		int count = 0;
		assert (packet != null);
		assert _tuple.getAclType() != null;
		for (	t = packet.findFirstAcl( _tuple.getAclType());
				t != null;
				t = packet.findNextAcl (t)){
			if (_payloadMatches(t,payload) && count == i) return t;
			if (i != 0) count++;
		}
		return null;
	}

	protected boolean _payloadMatches(ParticleTuple t, String payload) {
		// An empty payload accepts every tuple. Otherwise the tuple's text must start with the
		// payload.
		if (payload.equals("")) return true;
		return t.toString().startsWith(payload);
	}

	protected TupleParser _parser = null;
	protected ParticlePacket _lastPacket;

	
	public TupleParser getParser() {
		if (_parser == null)
			_parser= TupleParserFactory.create(TupleParserFactory.SHORT);
		return _parser;
	}

	/**
	 * The offset changes only for a non-empty payload. A parser set on a template with an empty
	 * payload keeps its own offset.
	 */
	public void setParser(TupleParser parser) {
		_parser =parser;
		
		if (!_payload.equals("")){
			_parser.setOffset(_payload.split(" ").length);
		}
	}

	public Object parse(ParticlePacket packet) throws IllegalArgumentException {
		// A packet without the tuple passes null to the parser.
		ParticleTuple t = getTuple(packet, _occurences, _payload);
		return getParser().parse(t);
	}
	
	/**
	 * Returns null until a packet has matched.
	 */
	public Object parse() throws IllegalArgumentException {
		if (_lastPacket != null)
			return parse (_lastPacket);
		else
			return null;
	}

	public ParticlePacket packet(Object data, ParticlePacket packet) throws IllegalArgumentException {
		if (packet == null)
			packet = new ParticlePacket();
		// Uses the same occurrence rule as getTuple, so the tuple replaced is the one match would
		// find. A new packet gets no source id here.
		ParticleTuple t = getTuple(packet, _occurences, _payload);
		
		// The new tuple holds the payload followed by the data, and replaces a matching tuple.
		short[] toAdd = _combineArrays (getParser().serialize (_payload), getParser().serialize(data) );
		if (t != null) {
			packet.remove(t);
		}
		
		packet.aclAdd(_tuple.getAclType(), toAdd, 0);	
		assert getTuple (packet, _occurences, _payload) != null;	
		
		return packet;
	}

	/**
	 * Concatenates in order. For example, [1, 2] and [3] give [1, 2, 3].
	 */
	protected short[] _combineArrays(short[] first, short[] second) {
		short[] result = new short[first.length + second.length];
		for (int i = 0; i < first.length; i ++)
			result[i] = first[i];
		for (int i = 0; i < second.length; i ++)
			result[first.length + i] = second[i];
		return result;
	}
	
	protected LinkedList<ParticleTemplate> _templates = new LinkedList<ParticleTemplate>();
	public void addChild(ParticleTemplate t) {
		_templates.add(t);
	}

	public LinkedList<ParticleTemplate> getChilds() {
		return _templates;		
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
	
	public Date getTimeStamp(){
		return new Date(System.currentTimeMillis());
	}
	
	/**
	 * Shows the class, tuple type, payload and occurrence index, separated by spaces.
	 */
	public String toString(){
		return getClass() + " " + _tuple.getAclType() + " " + _payload + " " + _occurences;
	}
	
}
