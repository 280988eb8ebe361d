package edu.zendalix.particles.pComponent.util;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Random;

/**
 * Diese Klasse beschreibt den Kontext, in dem ein {@link ParticleTuple} verarbeitet wird. Sie gibt
 * an, woher das ParticleTupel gekommen ist (ParticleSrcId) und enthält eine Farbe, welche in der
 * GUI zur Darstellung genutzt werden kann. Diese Variable kann über das Interface
 * {@link java.beans.PropertyChangeListener} beobachtet werden.
 */
public class ParticleContext
{
	/**
	 * Equality and hashing use only _id and _tuple. Both must be set before a context is compared,
	 * hashed or printed.
	 */
	protected ParticleTuple _tuple;
	protected ParticleSrcId _id;
	protected Color _color;

	/**
	 * Wird aufgerufen, wenn die Farbe in einem ParticleContext verändert wird. Wird über einen
	 * {@link java.beans.PropertyChangeSupport} abgewickelt.
	 */
	public static final String COLOR = "color";

	/**
	 * Erstellt einen neuen ParticleContext ohne Id und ParticleTuple.
	 */
	public ParticleContext()
	{
		Random rnd = new Random();
		// nextInt(255) yields 0..254, so each channel lies in 0..254.
		_color = new Color(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	}

	/**
	 * Erstellt einen ParticleContext mit einer Id und einem ParticleTuple. Die Farbe wird hier
	 * zufällig erstellt.
	 * 
	 * @param id Die ParticleSrcId
	 * @param tuple Das ParticleTuple
	 */
	public ParticleContext(ParticleSrcId id, ParticleTuple tuple)
	{
		_tuple = tuple;
		_id = id;
		Random rnd = new Random();
		_color = new Color(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	}

	/**
	 * Setzt die Farbe in einem ParticleContext. Sollte im EventDispatchThread erfolgen, da es
	 * Listeners geben kann, welche auf diese Variablen reagieren.
	 * 
	 * @param color Die Farbe, welche gesetzt werden soll
	 */
	public void setColor(Color color)
	{
		// Fires before assigning so listeners see the old and new values. PropertyChangeSupport
		// skips the event when both are equal and non-null.
		_supp.firePropertyChange(COLOR, _color, color);
		_color = color;
	}

	/**
	 * Diese Methode gibt die Farbe in einem ParticleContext zurück.
	 * 
	 * @return Die Farbe, die gespeichert wurde, oder <code>null</code>, wenn keine gespeichert
	 *         wurde.
	 */
	public Color getColor()
	{
		return _color;
	}

	/**
	 * Setzt das ParticleTuple eines ParticleContext.
	 * 
	 * @param tuple Das ParticleTuple, welches gespeichert werden soll
	 */
	public void setTuple(ParticleTuple tuple)
	{
		_tuple = tuple;
	}

	/**
	 * Gibt das im ParticleContext gespeicherte ParticleTuple zurück.
	 * 
	 * @return Das gespeicherte ParticleTuple, oder <code>null</code>, wenn keins gespeichert wurde.
	 */
	public ParticleTuple getTuple()
	{
		return _tuple;
	}

	/**
	 * Setzt die ParticleSrcId eines ParticleContext.
	 * 
	 * @param id Die ParticleSrcId, welche gesetzt werden soll
	 */
	public void setSrcId(ParticleSrcId id)
	{
		_id = id;
	}

	/**
	 * Gibt die im ParticleContext gespeicherte ParticleSrcId zurück.
	 * 
	 * @return Die gespeicherte ParticleSrcId, oder <code>null</code>, wenn keine gespeichert wurde.
	 */
	public ParticleSrcId getSrcId()
	{
		return _id;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ParticleContext)) return false;
		ParticleContext otherComp = (ParticleContext) o;
		// Dereferences the other context's id and tuple, so they must be non-null.
		if (!otherComp.getSrcId().equals(_id)) return false;
		if (!otherComp.getTuple().equals(_tuple)) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses only the tuple's ACL type, so equal contexts hash alike only if equal tuples share
		// an ACL type. Contexts are HashMap keys in TupleParserFactory, and changing id or tuple
		// after insertion changes this value.
		return _id.hashCode() + _tuple.getAclType().hashCode();
	}

	@Override
	public String toString()
	{
		String retval = _tuple.getAclType() + "";
		retval += " " + _id.toString();
		return retval;
	}

	/**
	 * Field initializers run before constructor bodies, so this exists even though it is declared
	 * last.
	 */
	protected PropertyChangeSupport _supp = new PropertyChangeSupport(this);

	/**
	 * Fügt einen neuen {@link PropertyChangeListener} hinzu. Listeners können dann benachrichtigt
	 * werden, wenn die Eigenschaften der ParticleContext verändert werden.
	 * 
	 * @param l Der Listener, welcher hinzugefügt werden soll.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		_supp.addPropertyChangeListener(l);
	}

	/**
	 * Entfernt einen {@link PropertyChangeListener}, welcher vorher hinzugefügt wurde.
	 * 
	 * @param l Der Listener, welcher entfernt werden soll.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		_supp.removePropertyChangeListener(l);
	}
}
