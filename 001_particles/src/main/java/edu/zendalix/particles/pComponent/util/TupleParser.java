package edu.zendalix.particles.pComponent.util;

import edu.zendalix.particles.libParticle.ParticleTuple;

/**
 * Eine Schnittstelle für Tupelparser. Diese Parser konvertieren ein {@link ParticleTuple} in ein
 * {@link java.lang.Object}. Dabei wird eine bestimmte Interpretation verwendet. Es können dabei
 * auch verschiedene Parameter eingestellt werden.
 */
public interface TupleParser
{
	/**
	 * Die Methode, welche ein {@link ParticleTuple} konvertiert. Wirft (definitionsgemäß) eine
	 * Exception, wenn das Tupel ungültig ist.
	 * 
	 * @param t Das Tupel, welches konvertiert werden soll.
	 * @return Das konvertierte Object.
	 * @throws IllegalArgumentException wenn das Tupel nicht gültig ist.
	 * @see ParticleTuple
	 */
	Object parse(ParticleTuple t) throws IllegalArgumentException;
	
	/**
	 * Erstelle (definitionsgemäß) ein Tupel der von diesem TupleParser erkannten Tuples.
	 * 
	 * @param prepareParticle Der Inhalt des Tupels
	 * @return Ein array von short-Werten, welches das erzeugte Tupel repräsentiert.
	 * @throws IllegalArgumentException wenn für das gegebene Objekt keine Serialisation bekannt ist.
	 */
	short[] serialize(Object prepareParticle) throws IllegalArgumentException;

	/**
	 * Setze den Offset auf dem ParticleTuple an welchem die Daten liegen. TupleParser gehen hier
	 * ein Byte/Short zeitig vor.
	 * 
	 * @param offset Der Offset. Der Offset muss &gt;= 0 sein. Beachte, dass je nach TupleParser
	 *            alleine dieser Offset oder auch mehrere Bytes vor bzw. nach diesem Offset bereits
	 *            benutzt werden. Ebenso ist es für die meisten TupleParser egal, wie viele Bytes
	 *            nach dem eigentlichen Wert im Tupel noch zu finden sind.
	 * @throws IllegalArgumentException wenn offset &lt; 0 oder z.B. größer als die Länge des
	 *             ParticleTuples ist.
	 */
	void setOffset(int offset);

	/**
	 * Gibt den momentan eingestellten Offset zurück. Normalerweise 0.
	 * 
	 * @return Der Offset, welcher eingestellt wurde.
	 */
	int getOffset();

	/**
	 * Gibt zurück, ob die Werte als signed oder unsigned interpretiert werden sollen.
	 * 
	 * @return true, wenn signed.
	 */
	boolean isSigned();

	/**
	 * Einstellen, ob ein einzelner Wert signed interpretiert werden soll. Je nach TupleParser kann
	 * diese Option natürlich nicht zur Verfügung stehen, da z.B. die Timestamps aus dem Tuple
	 * keine extra Option zur Interpretation sinnvoll erscheinen lassen, soendern immer gleich
	 * interpretiert werden.
	 * 
	 * @param signed true, wenn signed interpretet werden soll.
	 */
	void setSigned(boolean signed);

	/**
	 * Gibt den Datentyp zurück, welcher von dem Parser erkannt wird. Nicht verwechseln mit dem
	 * Klassennamen.
	 * 
	 * @return Gibt den Datentyp als String zurück.
	 */
	String getDataType();
}
