package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.pComponent.console.ConsoleGUI;
import edu.zendalix.particles.pComponent.console.ConsoleTableModel;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Bean displaying all ParticlePackets received by the socket.
 * 
 * @see ParticlePacket
 * 
 */
public class Console extends JPanel implements ParticlePacketListener {

	/** The component's model. */
	protected ConsoleTableModel model = null;

	/** The component's GUI. */
	protected ConsoleGUI gui = null;

	/** TableColumn for the sequence number. */
	private TableColumn _seqNrColumn;

	/** True if the sequence number should be displayed. */
	private boolean _showSeqNr;

	/** TableColumn for the source ID. */
	private TableColumn _srcIdColumn;

	/** True if the source ID should be displayed. */
	private boolean _showSrcIdColumn;

	/** TableColumn for the location. */
	private TableColumn _locColumn;

	/** True if the location should be displayed. */
	private boolean _showLocColumn;

	/** TableColumn for the control information of the packet. */
	private TableColumn _aclColumn;

	/** True if the control information should be displayed. */
	private boolean _showAclColumn;

	/** TableColumn for the time of reception. */
	private TableColumn _timeColumn;

	/** True if the time of reception should be displayed. */
	private boolean _showTimeColumn;

	/** Socket delivering the incoming packets. */
	private SocketThread _socket;

	/**
	 * Standard constructor.
	 *
	 */
	public Console() {
		super();
		model = new ConsoleTableModel();
		createGUI();

		// The columns are captured by their initial index before any setter runs. After the
		// setters move columns around, these indices no longer match, so later code must use the
		// fields.
		_seqNrColumn = gui.getColumnModel().getColumn(0);
		_srcIdColumn = gui.getColumnModel().getColumn(1);
		_locColumn = gui.getColumnModel().getColumn(2);
		_aclColumn = gui.getColumnModel().getColumn(3);
		_timeColumn = gui.getColumnModel().getColumn(4);

		// Set the defaults
		setShowSeqNr(true);
		// A shown column is removed and appended at the end, so the call order sets the visible
		// order. Here it ends up as sequence number, source ID, control information.
		setShowSourceId(true);
		setShowLocation(false);
		setShowAclTuples(true);
		setShowTimeStamp(false);

		// Widths are set on the column objects, so hidden columns keep theirs and use them when
		// shown again.
		_seqNrColumn.setPreferredWidth(7);
		_srcIdColumn.setPreferredWidth(150);
		_locColumn.setPreferredWidth(300);
		_aclColumn.setPreferredWidth(200);
		_timeColumn.setPreferredWidth(150);
	}

	public void createGUI() {
		setLayout(new BorderLayout());

		gui = new ConsoleGUI();
		gui.setModel(model);
		add(gui, BorderLayout.CENTER);

		setName("console");
	}

	/**
	 * Copies the whole socket buffer into the model, pairing each packet with the time stamp at
	 * the same index. setSocket must have been called first. The model is changed on the event
	 * dispatch thread, where the table is painted, from copies of the buffers, which the socket
	 * thread empties once this returns.
	 */
	public void particlePackets(ParticlePacketsEvent event) {
		assert _socket != null;
		final List<ParticlePacket> packets = new ArrayList<ParticlePacket>(_socket.getBuffer());
		final List<Date> timeStamps = new ArrayList<Date>(_socket.getTimeStamps());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < packets.size(); i++) {
					model.addPacket(packets.get(i), timeStamps.get(i));
				}
			}
		});
	}

	/**
	 * 
	 * @return true if the sequence number is displayed
	 */
	public boolean getShowSeqNr() {
		return _showSeqNr;
	}

	/**
	 * 
	 * @param show
	 *            true if the sequence number should be displayed
	 */
	public void setShowSeqNr(boolean show) {
		_showSeqNr = show;
		// Removing before adding keeps a shown column from being added twice. Showing a column
		// always moves it to the right edge.
		if (_showSeqNr) {
			gui.getColumnModel().removeColumn(_seqNrColumn);
			gui.getColumnModel().addColumn(_seqNrColumn);
		} else {
			gui.getColumnModel().removeColumn(_seqNrColumn);
		}
	}

	public boolean getShowLocation() {
		return _showLocColumn;
	}

	public void setShowLocation(boolean show) {
		_showLocColumn = show;
		if (_showLocColumn) {
			gui.getColumnModel().removeColumn(_locColumn);
			gui.getColumnModel().addColumn(_locColumn);
		} else {
			gui.getColumnModel().removeColumn(_locColumn);
		}
	}

	public boolean getShowSourceId() {
		return _showSrcIdColumn;
	}

	public void setShowSourceId(boolean show) {
		_showSrcIdColumn = show;
		if (_showSrcIdColumn) {
			gui.getColumnModel().removeColumn(_srcIdColumn);
			gui.getColumnModel().addColumn(_srcIdColumn);
		} else {
			gui.getColumnModel().removeColumn(_srcIdColumn);
		}
	}

	public boolean getShowAclTuples() {
		return _showAclColumn;
	}

	public void setShowAclTuples(boolean show) {
		_showAclColumn = show;
		if (_showAclColumn) {
			gui.getColumnModel().removeColumn(_aclColumn);
			gui.getColumnModel().addColumn(_aclColumn);
		} else {
			gui.getColumnModel().removeColumn(_aclColumn);
		}
	}

	public boolean getShowTimeStamp() {
		return _showTimeColumn;
	}

	public void setShowTimeStamp(boolean show) {
		_showTimeColumn = show;

		if (_showTimeColumn) {
			gui.getColumnModel().removeColumn(_timeColumn);
			gui.getColumnModel().addColumn(_timeColumn);
		} else {
			gui.getColumnModel().removeColumn(_timeColumn);
		}
	}

	public SocketThread getSocket() {
		return _socket;
	}

	/**
	 * Registers this console as a listener, so packets from this socket reach particlePackets.
	 */
	public void setSocket(SocketThread thread) {
		assert thread != null;
		_socket = thread;
		thread.addParticlePacketListener(this);
	}

	public void clear() {
		model.clear();
	}
}
