/*
 * Adds a source id typed by the user to the tree's model, paired with an "add" tuple, and then
 * refreshes the tree. The tree's model must be a ContextTreeModel.
 */
package edu.zendalix.particles.pComponent.scanner;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTree;

public class AddSrcIdAction extends AbstractAction {
    protected JTree _tree;

	  public AddSrcIdAction( JTree tree ) {
        _tree = tree;
    }
	  
    public void actionPerformed(ActionEvent ev) {
    	// The dialog is prefilled with the previous answer, which is kept in a static field shared
    	// by every instance. Cancelling returns null, which is stored too and skips the add.
    	String answer = JOptionPane.showInputDialog("enter new srcId", lastAnswer);
    	lastAnswer = answer;

    	try {
    		if (answer != null) {
    			ParticleSrcId srcId = new ParticleSrcId(answer);
    			((ContextTreeModel) _tree.getModel()).add(srcId, new ParticleTuple("add"));
    			_tree.updateUI();
    		}
    	} catch (IllegalArgumentException e) {
  			// Any IllegalArgumentException thrown while building or adding the id is reported with
  			// this dotted-format hint.
  			JOptionPane.showMessageDialog(_tree, "srcId must be in dotted format. like \"127.0.0.1.127.0.0.1\"");
    	}
    }
    
    @Override
    public Object getValue(String key) {
    	// Only the name and the tooltip get text, and every other key returns null.
    	if (key.equals(Action.SHORT_DESCRIPTION)) {
    		return "add Source ID ...";
    	} else if (key.equals(Action.NAME)) {
    		return "add Source ID ...";
    	} else {
    		return null;
    	}
    }
    
    protected static String lastAnswer = null;
}
