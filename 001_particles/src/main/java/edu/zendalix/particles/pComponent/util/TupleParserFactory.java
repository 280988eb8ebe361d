package edu.zendalix.particles.pComponent.util;

import java.util.HashMap;

/**
 * Factory für TupleParser. Zusätzlich kann in dieser Factory ein Cache aufgebaut werden, welches
 * eindeutig bestimmte TupleParser speichert. Der Fall, dass der einzige Unterschied des selben
 * Typs lediglich der Offset ist, kommt vor.
 */
public class TupleParserFactory
{

	/**
	 * Type der ShortParser (Standard)
	 */
	public static final String SHORT = "Short (8bit)";
	/**
	 * Type der LongParser
	 */
	public static final String LONG = "Long (16bit)";
	/**
	 * Type der CTSParser
	 */
	public static final String TIME = "cts";

	/**
	 * Eine Liste, mit allen verfügbaren ParticleParsern. Gut für die Auswahl. Wird zur Zeit
	 * statisch mitgeführt.
	 */
	public static String[] getAvailableTypes()
	{
		// These strings are the keys accepted by create.
		return new String[] { SHORT, LONG, TIME };
	}

	/**
	 * Legt einen neuen ParticleParser des Typs an. Zur Repräsentation werden die Konstanten
	 * von oben ({@link #SHORT}) verwendet.
	 * 
	 * @param type Der Typ, welcher ausgewählt wurde.
	 * @return Der neu erzeugte ParticleParser
	 */
	public static TupleParser create(String type) throws IllegalArgumentException
	{
		// The match is by substring of the constant, so "Short" or "Long" alone also select a
		// parser. Order decides when a type matches several constants.
		if (SHORT.contains(type))
		{
			return new ShortParser();
		}
		else if (LONG.contains(type))
		{
			return new LongParser();
		}
		else if (TIME.contains(type))
		{
			return new CTSParser();
		}
		else throw new IllegalArgumentException("no ParticleParser known for type: " +
			type);
	}

	/**
	 * Keyed by ParticleContext equals/hashCode. A key whose id or tuple changes after insertion is
	 * no longer found.
	 */
	protected static HashMap<ParticleContext, TupleParser> _contextParserMap;

	protected static HashMap<ParticleContext, TupleParser> _getContextMap()
	{
		if (_contextParserMap == null)
		{
			_contextParserMap = new HashMap<ParticleContext, TupleParser>();
		}
		return _contextParserMap;
	}

	/**
	 * Gibt den TupleParser für einen bestimmten ParticleContext zurück. Wurde bisher kein
	 * ParticleParser für diesen ParticleContext erstellt wird ein neuer erstellt und zurückgegeben.
	 * Ist ein ParticleParser für den Context schon vorhanden, wird dieser vorhandene zurückgegeben.
	 * 
	 * @param context
	 * @return der erzeugte ParticleParser
	 */
	public static TupleParser getTupleParser(ParticleContext context)
	{

		TupleParser p = null;
		// A context seen for the first time gets a ShortParser with offset 0.
		if (_getContextMap().containsKey(context))
		{
			p = _getContextMap().get(context);
		}
		else
		{
			p = create(SHORT);
			_getContextMap().put(context, p);
		}
		assert p != null;

		return p;
	}


	/**
	 * Gibt den TupleParser für einen bestimmten ParticleContext zurück. Wurde bisher kein
	 * ParticleParser für diesen ParticleContext erstellt, wird ein neuer erstellt und zurückgegeben.
	 * Ist ein ParticleParser für den Context schon vorhanden wird dieser vorhandene wenn er vom
	 * gleichen Typ ist sonst ein neuer ParticleParser erzeugt, in der Context-Map gespeichert und
	 * zurückgegeben.
	 * 
	 * @param context
	 * @return der erzeugte ParticleParser
	 */
	public static TupleParser getTupleParser(ParticleContext context, String type)
	{

		TupleParser p = _getContextMap().get(context);
		// A cached parser is reused only if its data type contains the requested string. Otherwise
		// a fresh parser replaces it, dropping its offset and signed settings.
		if (p == null || !(p.getDataType().contains(type)))
		{
			p = create(type);
			_getContextMap().put(context, p);
		}
		return p;
	}

}
