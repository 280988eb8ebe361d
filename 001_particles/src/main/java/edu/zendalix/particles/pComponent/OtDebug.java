package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.otDebug.CODFile;

import java.text.ParseException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Displays the marker address carried by received DBG tuples.
 * 
 */
public class OtDebug extends JPanel implements ParticlePacketListener {

	/** File information for each marker. */
	protected CODFile _codFile;

	/** Socket delivering the incoming packets. */
	private SocketThread _socket;

	public CODFile getCodFile() {
		return _codFile;
	}

	public void setCodFile(CODFile codFile) {
		_codFile = codFile;
	}

	public SocketThread getSocket() {
		return _socket;
	}

	public void setSocket(SocketThread thread) {
		assert thread != null;
		_socket = thread;
		thread.addParticlePacketListener(this);
	}

	public void particlePackets(ParticlePacketsEvent ev) {
		List<ParticlePacket> packets = getSocket().getBuffer();
		// Packets are ignored while no COD file is set.
		if (getCodFile() == null) {
			return;
		}

		synchronized (packets) {
			for (ParticlePacket p : packets) {
				for (ParticleTuple tuple = p.firstAcl(); tuple != null; tuple = p.nextAcl(tuple)) {
					// Only DBG tuples are parsed. A parse failure is printed and the remaining
					// tuples are still handled.
					if ("DBG".equals(tuple.getAclType())) {
						try {
							parseDBGTuple(tuple);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	protected JLabel _label;

	public JLabel getView() {
		if (_label == null) {
			// Created on first use and added to this panel only then.
			_label = new JLabel();
			add(_label);
		}
		return _label;
	}

	/**
	 * Reads the 24 bit marker address from bytes 1 to 3 of the tuple and shows it.
	 * 
	 * @param tuple
	 *            The DBG tuple
	 * @throws ParseException
	 *             if the tuple is shorter than 4 bytes
	 */
	protected void parseDBGTuple(ParticleTuple tuple) throws ParseException {
		if (tuple.length() < 4) {
			throw new ParseException("tuple is too short.", 0);
		}

		// Bytes 1 to 3 form a big-endian 24-bit value. For example, 0x12, 0x34, 0x56 give
		// 0x123456.
		final Long pointer = new Long((tuple.getAclByte(1) << 16) | (tuple.getAclByte(2) << 8) | tuple.getAclByte(3));

		// Swing components have to be changed on the event dispatch thread. The pointer is final
		// so the runnable can capture it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getView().setText(pointer.toString());
			}
		});
	}
}
