package edu.zendalix.particles.pComponent.console;

import edu.zendalix.particles.pComponent.util.Command;

/**
 * <p>
 * Title: Clear Command in Console Class
 * </p>
 * <p>
 * Description: This command resets the console by clearing its {@link ConsoleTableModel}.
 * </p>
 */
public class ClearCommand implements Command
{

    ConsoleTableModel model = null;

    public ClearCommand(ConsoleTableModel model) {
		super();
		this.model = model;
	}

	/**
	 * Delegates to the model given in the constructor. That model is not checked for null.
	 */
	public void execute() {
        model.clear();
    }

    public String getName() {
        return "clear";
    }
}
