package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticlePacket;

import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

/**
 * Templates form a tree. A parent passes its match, parse and packet calls on to its children, as
 * DeviceTemplate does.
 */
public interface ParticleTemplate {
	/**
	 * TemplateExpire compares this command by reference, so implementations must pass this
	 * constant rather than an equal string.
	 */
	public static final String MATCH_CMD = "Template Matched.";
	/**
	 * Checks if a received packet matches this template .
	 * @param packet A received ParticlePacket
	 * @return true if the given packet matches this template
	 */
	public  boolean match(ParticlePacket packet);

	/**
	 * Parses the data of the received packet acccording to the coded information given be this template and returns it as a Java Object.
	 *
	 * @param packet A packet that matches this template
	 * @return the data represented by this template
	 * @throws IllegalArgumentException if the given packet can't be parsed
	 **/
	public Object parse(ParticlePacket packet ) throws IllegalArgumentException;
	

	/**
	 * Parses the data of the last matched packet according the coded information given be this template and returns it as a Java Object.
	 * @return The parsed Object
	 * @throws IllegalArgumentException if the last matched packet was wrong encoded
	 */

	public Object parse() throws IllegalArgumentException;

	/**
	 * Packets the given Data into a new Particle packet according to the encoding given by this template or adds it to the given one.
	 * @param data the Data to be encoded in a packet
	 * @param packet An optional ParticlePacket to add the data to
	 * @return a ParticlePacket that encodes the Data according to this template
	 * @throws IllegalArgumentException if the given data doesn't match the type described by this template.
	 */
	public ParticlePacket packet(Object data, ParticlePacket packet) throws IllegalArgumentException;

	/**
	 * Removes a ActionListener that get notified about matching packets.
	 */
	public void removeActionListener(ActionListener l);

	/**
	 * Adds a ActionListener that get notified about matching packets.
	 * The ActionEvent will contain the Action command MATCH_CMD.
	 */
	public void addActionListener(ActionListener l);

	/**
	 * Returns the list of registered ActionListener objects.
	 */
	public List<ActionListener> getActionListeners();
	
	/**
	 * Sets a user specific object.
	 */
	public void setUserObject(Object userObject);

	/**
	 * return the previously added object, or null if there is no user object set.
	 */
	public Object getUserObject();

	/**
	 * Adds a child template. Leaf implementations may ignore it.
	 */
	public void addChild(ParticleTemplate task);
	
	/**
	 * May return null; DefaultTemplate does.
	 */
	public LinkedList<ParticleTemplate> getChilds();	
	
}
