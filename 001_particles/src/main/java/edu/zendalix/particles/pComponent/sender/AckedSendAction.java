package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.pComponent.SocketThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class AckedSendAction extends DefaultSendAction{
	/**
	 * getValue(NAME) returns this label. Its changes are fired as NAME, so bound buttons pick up
	 * each change.
	 */
	protected String _currentName = "Send Acked";
	/**
	 * Sets the label back to "Send Acked". A Swing timer runs this on the event dispatch thread,
	 * and each click starts it again.
	 */
	protected Timer _delay = new Timer(10000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			firePropertyChange(AbstractAction.NAME,_currentName,_currentName = "Send Acked");
		}
	});
	
	public AckedSendAction(SocketThread socket, ProxyParticlePacket p) {
		super(socket, p);
		_delay.setRepeats(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (_pck.getDestinationId() == null){
			JOptionPane.showMessageDialog(null,"no srcId was set!");
		}
		else{
			try {
				_socket.sendAcked(_pck.getPacket(), _pck.getDestinationId());
				firePropertyChange(AbstractAction.NAME,_currentName,_currentName = "ACK recvd");
			}catch (UnknownError err){
				firePropertyChange(AbstractAction.NAME,_currentName,_currentName = "No ACK");
			}
			// Advanced after either outcome, but not when no destination is set.
			_pck.setSeqNr((short)(_pck.getSeqNr()+1));
		}
		// The label goes back to "Send Acked" 10 s after the last click, even when nothing was
		// sent.
		_delay.restart();
	}
	
	public Object getValue(String key){
		if (key.equals(AbstractAction.NAME)) return _currentName;
		return super.getValue(key);
	}

}
