/*
 * A Swing panel for composing a particle packet and sending it through a SocketThread. The sender
 * and receiver ID fields, the sequence number spinner and a TupleEditor all work on the
 * TupleEditor's packet, and the sender field also sets the socket's source ID. The Send button
 * carries an Action chosen from the sendAcked and sendAdressed flags. That action is rebuilt
 * whenever a flag or the socket changes, so it holds the current socket and packet. Selecting a
 * tree node whose second path element is a ParticleSrcId makes that ID the receiver.
 */
package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.sender.AckedSendAction;
import edu.zendalix.particles.pComponent.sender.AdressedSendAction;
import edu.zendalix.particles.pComponent.sender.DefaultSendAction;
import edu.zendalix.particles.pComponent.sender.DotFormatter;
import edu.zendalix.particles.pComponent.sender.TupleEditor;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class Sender extends JPanel implements ParticlePacketListener,TreeSelectionListener {
	private JFormattedTextField receiverTextField = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JFormattedTextField senderTextField = null;
	private JLabel jLabel2 = null;
	private TupleEditor tupleEditor = null;
	private JButton sendButton = null;

	private SocketThread _socket;


	public Sender() {
		super();
		initialize();
		
	}

	/**
	 * This method initializes this

	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		jLabel = new JLabel();
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		// Grid layout: row 0 holds the sender label and field, row 1 the receiver label and field,
		// row 2 the sequence label with the spinner at the right, row 3 the tuple editor across
		// both columns, and row 4 the Send button at the right.
		this.setLayout(new GridBagLayout());
		this.setSize(390, 348);
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		// Only the two ID fields get weightx, so they take any extra width in column 1.
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(5, 10, 5, 10);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.insets = new Insets(5, 10, 5, 10);
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		jLabel.setText("Sender ID:");
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.insets = new Insets(5, 10, 5, 10);
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		jLabel1.setText("Receiver ID:");
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(5, 10, 5, 10);
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.insets = new Insets(5, 10, 5, 10);
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		jLabel2.setText("Sequence Number:");
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints7.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints8.insets = new Insets(0, 0, 0, 10);
		this.add(getSenderTextField(), gridBagConstraints2);
		this.add(jLabel, gridBagConstraints3);
		this.add(jLabel1, gridBagConstraints4);
		this.add(getReceiverTextField(), gridBagConstraints5);
		this.add(jLabel2, gridBagConstraints6);
		this.add(getTupleEditor(), gridBagConstraints7);
		// getSendButton builds its action here, while no socket is set, so that action holds a
		// null socket until setSocket replaces it.
		this.add(getSendButton(), gridBagConstraints1);
		this.add(getSequenceNumberSpinner(), gridBagConstraints8);

	}

	public void particlePackets(ParticlePacketsEvent event) {
		// Wie ist das mit dem Empfangen wenn da was dabei ist was an mich adressiert ist?
		
	}

	
	
	/**
	 * This method returns socket
	 *
	 * @return SocketThread
	 */
	public SocketThread getSocket() {
		return _socket;
	}


	/**
	 * This method sets socket
	 *
	 * @param socket
	 */
	public void setSocket(SocketThread socket) {
		this._socket = socket;
		socket.addParticlePacketListener(this);
		// The socket must be stored before these values are set, because setting the sender field
		// fires its listener, which calls getSocket().setSrcId. Both fields start at the socket's
		// own ID, so the packet is addressed to this node until the receiver is changed.
		getSenderTextField().setValue(socket.getSrcId());
		getReceiverTextField().setValue(socket.getSrcId());
		_currentAction = null;
		// Rebuilds the send action so it holds this socket instead of the one captured earlier.
		getSendButton().setAction(_getCurrentAction());
	}

	/**
	 * This method initializes receiverTextField
	 *
	 * @return JFormattedTextField
	 */
	private JFormattedTextField getReceiverTextField() {
		if (receiverTextField == null) {
			receiverTextField = new JFormattedTextField(createIdFormatter());
			receiverTextField.addPropertyChangeListener("value", new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent e) {
					// Only ParticleSrcId values reach the packet; null or a value of another type
					// leaves the destination unchanged.
					if(e.getNewValue() instanceof ParticleSrcId){
						getTupleEditor().getPacket().setDestinationId((ParticleSrcId) e.getNewValue());
					}
				}
			});
		}
		return receiverTextField;
	}

	/**
	 * This method initializes senderTextField
	 *
	 * @return JFormattedTextField
	 */
	private JFormattedTextField getSenderTextField() {
		if (senderTextField == null) {
			senderTextField = new JFormattedTextField(createIdFormatter());
			senderTextField.addPropertyChangeListener("value", new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent e) {
						// Forwards every new value to the socket as its source ID, so a socket
						// must already be set whenever the value changes; setSocket assigns it
						// first.
						getSocket().setSrcId((ParticleSrcId) e.getNewValue());
				};
			});
		}
		return senderTextField;
	}

	/**
	 * Each ID field gets its own formatter instance; a subclass can override this to change how
	 * the IDs are formatted.
	 */
	protected DotFormatter createIdFormatter(){
		return new DotFormatter();
	}
	
	/**
	 * This method initializes tupleEditor
	 *
	 * @return TupleEditor
	 */
	private TupleEditor getTupleEditor() {
		if (tupleEditor == null) {
			tupleEditor = new TupleEditor();
		}
		return tupleEditor;
	}

	/**
	 * This method initializes sendButton
	 *
	 * @return JButton
	 */
	private JButton getSendButton() {
		if (sendButton == null) {
			sendButton = new JButton();
			sendButton.setText("Send");
			sendButton.setFont(new Font("Verdana,Tahoma", Font.PLAIN, 18));
			sendButton.setAction(_getCurrentAction());
		}
		return sendButton;
	}

	protected Action _currentAction;
	protected Action _getCurrentAction(){
		// Acked takes precedence: with both flags true an AckedSendAction is built, and with
		// neither flag a DefaultSendAction. Each call makes a new action around the current socket
		// and the editor's packet and stores it in _currentAction.
		if(isSendAcked()){
			_currentAction = new AckedSendAction(this.getSocket(),this.getTupleEditor().getPacket());
		}else if(isSendAdressed()){
			_currentAction = new AdressedSendAction(this.getSocket(),this.getTupleEditor().getPacket());
		}else{
			_currentAction = new DefaultSendAction(this.getSocket(), this.getTupleEditor().getPacket());
		}
		assert (_currentAction != null);
		return _currentAction;
	}
	
	protected boolean _sendAcked = false;
	public boolean isSendAcked() {
		return _sendAcked;
	}

	public void setSendAcked(boolean sendAcked) {
		_sendAcked = sendAcked;
		// Replacing the button's action right away makes the next click use the new mode.
		getSendButton().setAction(_getCurrentAction());
	}
	
	protected boolean _sendAdressed = false;
	public boolean isSendAdressed() {
		return _sendAdressed;
	}

	public void setSendAdressed(boolean sendAdressed) {
		this._sendAdressed = sendAdressed;
		getSendButton().setAction(_getCurrentAction());
	}

	protected int _timeout = 20;
	public int getTimeout() {
		return _timeout;
	}
	public void setTimeout(int timeout) throws IllegalArgumentException {
		// Zero is accepted; a negative value is rejected before anything changes.
		if(timeout < 0){
			throw new IllegalArgumentException("no negative Timeout.");
		}
		this._timeout = timeout;
		
		// The retry count is narrowed to short, so for example 40000 becomes -25536. A socket must
		// be set before this is called.
		getSocket().setRetry((short) getRetries(), getTimeout());
	}

	protected int _retries = 100;
	public int getRetries() {
		return _retries;
	}
	public void setRetries(int retries) throws IllegalArgumentException{
		if(retries < 0){
			throw new IllegalArgumentException("no negative retries.");
		}
		this._retries = retries;
		// Retries and timeout always go to the socket together, so changing either one resends
		// both current values.
		getSocket().setRetry((short) getRetries(), getTimeout());
	}
	
	private JSpinner sequenceNumberSpinner = null;
	/**
	 * This method initializes sequenceNumberSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getSequenceNumberSpinner() {
		if (sequenceNumberSpinner == null) {
			sequenceNumberSpinner = new JSpinner();
			sequenceNumberSpinner.setPreferredSize(new java.awt.Dimension(50, 20));
			sequenceNumberSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					Integer i = (Integer) sequenceNumberSpinner.getValue();
					// The spinner's Integer is narrowed to short for the packet, and the spinner
					// is then set to what the packet stored, so it shows the packet's real number.
					// With the default number model, setting an equal value fires no further
					// change event, which keeps this listener from calling itself again.
					getTupleEditor().getPacket().setSeqNr(i.shortValue());
					((JSpinner)e.getSource()).setValue(new Integer(getTupleEditor().getPacket().getSeqNr()));
				}
			});
			// Keeps the spinner in step whenever the packet, as a table model, reports a change
			// made elsewhere.
			getTupleEditor().getPacket().addTableModelListener(new javax.swing.event.TableModelListener() {
				public void tableChanged(javax.swing.event.TableModelEvent e) {
					sequenceNumberSpinner.setValue(new Integer(getTupleEditor().getPacket().getSeqNr()));
				}
			});
		}
		return sequenceNumberSpinner;
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath p = e.getPath();
		// Only the lead path is checked, and only its element at index 1 counts. For a path [root,
		// id, tuple], id becomes the receiver, and the receiver field's listener then sets the
		// packet's destination.
		if(p.getPath().length > 1 && p.getPath()[1] instanceof ParticleSrcId){
			ParticleSrcId id = (ParticleSrcId) p.getPath()[1];
			this.getReceiverTextField().setValue(id);
		}
	}
	
}
