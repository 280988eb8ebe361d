/*
 * Builds a panel with one button per Command, labelled with its name; a click is routed back by
 * matching the button's action command against each command's name and running the match.
 */
package edu.zendalix.particles.pComponent.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Diese Klasse erzeugt ein Panel mit Buttons, welche Command-Objekte benutzen.
 * 
 */
public class CommandsGUI extends JPanel implements ActionListener
{
	private Collection commands;

	public CommandsGUI(Collection commands)
	{
		this.commands = commands;
		for (Command command : (Collection<Command>) commands)
		{
			JButton button = new JButton(command.getName());
			add(button);
			button.addActionListener(this);
			button.setActionCommand(command.getName());
		}

	}

	public void actionPerformed(ActionEvent event)
	{
		for (Command command : (Collection<Command>) commands)
		{
			// Names are the only link, so commands sharing a name all run on one click.
			if (command.getName().equals(event.getActionCommand()))
			{
				command.execute();
			}
		}
	}

}
