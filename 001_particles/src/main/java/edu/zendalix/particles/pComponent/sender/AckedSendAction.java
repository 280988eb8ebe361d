package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.pComponent.SocketThread;

import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AckedSendAction extends DefaultSendAction{
	/**
	 * getValue(NAME) returns this label. The "Name" events match Action.NAME, so bound buttons
	 * pick up each change.
	 */
	protected String _currentName = "Send Acked";
	protected Timer _delay = new Timer();
	
	public AckedSendAction(SocketThread socket, ProxyParticlePacket p) {
		super(socket, p);
	}

	public void actionPerformed(ActionEvent e) {
		if (_pck.getDestinationId() == null){
			JOptionPane.showMessageDialog(null,"no srcId was set!");
		}
		else{
			try {
				_socket.sendAcked(_pck.getPacket(), _pck.getDestinationId());
				firePropertyChange("Name",_currentName,_currentName = "ACK recvd");
			}catch (UnknownError err){
				firePropertyChange("Name",_currentName,_currentName = "No ACK");
			}
			// Advanced after either outcome, but not when no destination is set.
			_pck.setSeqNr((short)(_pck.getSeqNr()+1));
		}
		// The label goes back to "Send Acked" after 10 s, even when nothing was sent. This runs on
		// the Timer's own thread.
		_delay.schedule(new TimerTask(){

			@Override
			public void run() {
				firePropertyChange("Name",_currentName,_currentName = "Send Acked");
			}
			
		}, 10000);
	}
	
	public Object getValue(String key){
		if (key.equals(AbstractAction.NAME)) return _currentName;
		return super.getValue(key);
	}

}
