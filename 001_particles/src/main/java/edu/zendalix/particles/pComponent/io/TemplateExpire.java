/*
 * Watches a template and fires EXPIRED_CMD, with the template as source, when timeout milliseconds
 * pass without a match. Each MATCH_CMD from the template restarts the Swing timer. The first tick
 * stops the timer, unregisters from the template and drops all listeners, so expiry fires at most
 * once.
 */
package edu.zendalix.particles.pComponent.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

public class TemplateExpire implements ActionListener {
	public final static String EXPIRED_CMD = "Template expired.";
	protected int _timeout;
	protected Timer _timer;
	protected ParticleTemplate _template ;

	public TemplateExpire(int timeout, ParticleTemplate template) {
		_timeout = timeout;
		_template = template;
		_template.addActionListener(this);
		_timer = new Timer(timeout, this);
		_timer.start();	
	}

	public void actionPerformed(ActionEvent e) {
		// Templates pass the MATCH_CMD constant itself, so the reference comparison holds. The
		// timer's events carry no command by default and take the else branch.
		if (e.getActionCommand() == ParticleTemplate.MATCH_CMD)
			_timer.restart();
		else {
			_notifyActionListeners();
			_timer.stop();
			// Expired for good: later matches of the template no longer reach this.
			_template.removeActionListener(this);
			_listeners.clear();
		}
	}
	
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
	
	protected  void _notifyActionListeners() {
		ActionEvent e = new ActionEvent(_template, 0, EXPIRED_CMD);
		
		for (ActionListener l : _listeners) {
			l.actionPerformed(e);
		}
		
	}
}
