/*
 * Send action labelled "Send Adressed" that sends the packet to the proxy's destination id, then
 * advances its sequence number.
 */
package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.pComponent.SocketThread;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AdressedSendAction extends DefaultSendAction {
	
	public AdressedSendAction(SocketThread socket, ProxyParticlePacket p) {
		super(socket,p);
	}

	public void actionPerformed(ActionEvent e) {
		// Without a destination, only a dialog is shown and the sequence number stays.
		if (_pck.getDestinationId() == null){
			JOptionPane.showMessageDialog(null,"no srcId was set!");
		}
		else{
			try {
				_socket.sendAdressed(_pck.getPacket(),_pck.getDestinationId());
				_pck.setSeqNr((short)(_pck.getSeqNr()+1));
			}
			catch (UnknownError err){
				err.printStackTrace();
				System.exit(-1);
			}
		}		
	}

	public Object getValue(String key) {
		if (key.equals(AbstractAction.NAME)) return "Send Adressed";
		return super.getValue(key);
	}

}
