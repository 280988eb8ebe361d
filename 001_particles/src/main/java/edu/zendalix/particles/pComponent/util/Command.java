package edu.zendalix.particles.pComponent.util;

/**
 * Ein Command Control für Buttons.
 */
public interface Command
{

	/**
	 * Diese Methode wird immer aufgerufen, wenn ein Button gedrückt wird.
	 */
	void execute();

	/**
	 * Diese Methode gibt den Namen des Buttons an. Dieser wird im CommandsGUI verwendet.
	 * 
	 * @return Der Name des Buttons
	 */
	String getName();
}
