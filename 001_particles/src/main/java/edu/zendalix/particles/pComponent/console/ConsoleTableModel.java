/*
 * Holds received packets for the console as rows, newest first. Each packet gives one row of its
 * own, carrying its first tuple, sequence number, source, location and time. Each further tuple
 * gets a row showing only the packet number and the tuple bytes. Three ring buffers of the same
 * capacity hold the row object, its time text and its packet number at one shared index. addPacket
 * and getValueAt are synchronized. Listeners get an insert event for the new top rows, or a
 * whole-table change on clear.
 */
package edu.zendalix.particles.pComponent.console;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.util.RingBuffer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ConsoleTableModel implements TableModel {

	private RingBuffer<TableModelListener> _listeners =  new RingBuffer<TableModelListener>(10);
	private int MAXSTORAGE = 1000;
	
	private String[] _names = { "Packet Nr.", "SeqNr", "SrcId", "Location", "Acl Tuples", "TimeStamp" };

	private Class[] _types = { Integer.class, String.class, String.class,
    		   				   String.class, String[].class, String.class };

	private RingBuffer<Object> _storage = new RingBuffer<Object>(MAXSTORAGE);
	private RingBuffer<String> _timeStamps = new RingBuffer<String>(MAXSTORAGE);
	
	private RingBuffer<Integer> _packetNumbers = new RingBuffer<Integer>(MAXSTORAGE);
	
	public ConsoleTableModel() {
	}

	public void addTableModelListener(TableModelListener l) {
		_listeners.add(l);
	}

	public void removeTableModelListener(TableModelListener l) {
		_listeners.remove(l);
	}

	public Class<?> getColumnClass(int columnIndex) {
		return _types[columnIndex];
	}

	public int getColumnCount() {
		return _names.length;
	}

	public String getColumnName(int columnIndex) {
		return _names[columnIndex];
	}

	public int getRowCount() {		
		return _storage.size();
	}

	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		Object o = null;

		assert columnIndex <= _names.length;
		assert rowIndex <= _storage.size();
		// Row 0 reads the newest entry, index size - 1. Row 1 reads the one before it, and so on.
		o = _storage.get(_storage.size() - rowIndex - 1);

		if (o instanceof ParticlePacket) {
			ParticlePacket packet = (ParticlePacket) o;

			switch (columnIndex) {
			case 0:
		   		   return _packetNumbers.get(_storage.size() - rowIndex - 1);
			case 1:
				return new Short(packet.getSeq()).toString();
			case 2:
				return packet.getSrcId().toString();
			case 3:
				return packet.getLocation().toString();
			// The text is the tuple type followed by its bytes, each after a space. For example,
			// type T with bytes 5 and 7 gives "T  5 7". A packet without tuples gives an empty
			// cell.
			case 4: {
				String vals = "";
				ParticleTuple tuple;
				if ((tuple = packet.firstAcl()) != null) {
					vals = tuple.getAclType() + " ";
					for (int i = 0; i < tuple.length(); i++)
						vals = vals + " " + tuple.getAclByte(i);

				}
				return vals;
			}
			case 5:
				 return _timeStamps.get(_storage.size() - rowIndex - 1);
			}
		} else if (o instanceof ParticleTuple) {
			// Tuple rows fill only the packet number and tuple columns.
			if (columnIndex == 0){
				return _packetNumbers.get(_storage.size() - rowIndex - 1);
			}

			if (columnIndex == 4) {
				ParticleTuple tuple = (ParticleTuple) o;
				String vals = tuple.getAclType() + " ";
				for (int i = 0; i < tuple.length(); i++)
					vals = vals + " " + tuple.getAclByte(i);
				return vals;
			}
			
			// every other column should stay empty
			return "";
		}

		// Reached for a packet row with a column outside 0 to 5, or for an entry that is neither
		// type. With assertions off, the cell is empty.
		assert false : "not reached";
		return "";
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		assert false : "never ever ever reached (hopefully) !";
	}
	

	public synchronized void addPacket(ParticlePacket packet, Date date) {
		int added = 0;
		int packetNumber = 0;
		try{
			// Each packet gets one more than the newest stored row's number. If getLast throws
			// NoSuchElementException, the number stays 0.
			packetNumber = _packetNumbers.getLast().intValue()+1;
		} catch (NoSuchElementException e){	}
		List<ParticleTuple> tuples = new ArrayList<ParticleTuple>();
		// the first tuple is shown in the packet's own row
		ParticleTuple tuple = packet.nextAcl(packet.firstAcl());
		// Counts the packet's own row. For example, a packet with three tuples adds two tuple
		// rows, so added ends at 3.
		added++;
		while(tuple != null){
			tuples.add(tuple);
			tuple = packet.nextAcl(tuple);
			added++;
			_timeStamps.add("");
			_packetNumbers.add(packetNumber);
		}
		// Reversed so that, read from the newest end, the packet row comes first and its further
		// tuples follow in packet order. The other two buffers hold equal values for these rows,
		// so their order does not matter.
		Collections.reverse(tuples);
		_storage.addAll(tuples);
		
		_storage.add(packet);
		_timeStamps.add(_dateFormat.format(date));
		_packetNumbers.add(packetNumber);
		
		// added is 1 plus the number of further tuples. New rows appear at the top of the view, so
		// the insert is reported as rows 0 to added - 1.
		_firePacketsAdded(added);
	}

	/**
	 * Produces text such as "14:03:07:042" for hours, minutes, seconds and milliseconds.
	 */
	protected SimpleDateFormat _dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
	
	private void _firePacketsAdded(int added){
		TableModelEvent e = new TableModelEvent(this, 
												0,
												added - 1,
												TableModelEvent.ALL_COLUMNS,
												TableModelEvent.INSERT);
		
		for (TableModelListener listener : _listeners){
			listener.tableChanged(e);
		}
	}
	
	/**
	 * A TableModelEvent with only a source tells listeners that all rows may have changed.
	 */
	private void _firePacketsCleared() {
		TableModelEvent e = new TableModelEvent(this);
		
		for (TableModelListener listener : _listeners){
			listener.tableChanged(e);
		}
		
	}


	/**
	 * All three buffers are emptied together, so their indices stay aligned.
	 */
	public void clear() {
		_storage.clear();
		_timeStamps.clear();
		_packetNumbers.clear();
		_firePacketsCleared();
	}
}
