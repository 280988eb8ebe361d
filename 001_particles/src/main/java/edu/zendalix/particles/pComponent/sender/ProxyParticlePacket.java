package edu.zendalix.particles.pComponent.sender;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class does not make any assumptions about the packets send.
 * You can set and get invalid packets, dont stuff up the sequence numbers, you know
 * its you.
 *
 * Implementing My TableModel so that it can be displayed very easily in a JTable
 *
 */
public class ProxyParticlePacket implements TableModel {
	protected ParticleSrcId _sender;
	protected ParticleSrcId _destination;
	protected short _seqNr;
	
	public ProxyParticlePacket(final ParticlePacket pack){
		setPacket(pack);
		_sender = pack.getSrcId();
	}
	
	public ProxyParticlePacket(){
		// emptyConstructor
	}

	public void setPacket(final ParticlePacket pack) {
		// Only the tuple rows are replaced. Sender, destination and sequence number are kept.
		_tupleList.clear();
		ParticleTuple tmp = pack.firstAcl();
		while (tmp != null){
			_tupleList.add(new ProxyParticleTuple(tmp));
			tmp = pack.nextAcl(tmp);	
		}
		notifyListeners();
	}

	/**
	 * Builds a new packet on every call. equals, hashCode and toString each pay for one.
	 */
	public ParticlePacket getPacket() {
		final ParticlePacket tmp = new ParticlePacket();
		for(ProxyParticleTuple t:_tupleList){
			tmp.add(t.getTuple(),(short)0);
		}
		tmp.setSrcId(getSenderId());
		tmp.setSeq(getSeqNr());
		return tmp;
	}

	public void setSenderId(ParticleSrcId snd) {
		assert snd != null: "trying to set a null sender ID";
		_sender = snd;
	}

	public ParticleSrcId getSenderId() {
		// A proxy made from a packet keeps that packet's id. Otherwise a sender id is taken from a
		// new ParticleSocket the first time one is needed. It is then cached.
		if (_sender == null){
			// try to fix it
			final ParticleSocket tmpSocket = new ParticleSocket(5555L);
			_sender = tmpSocket.getID();
			tmpSocket.delete();
		}
		return _sender;
	}
	
	public void setDestinationId(ParticleSrcId dst){
		assert dst != null: "trying to set a null receiver ID";
		_destination =dst;
	}
	
	public ParticleSrcId getDestinationId() {
		return _destination;
	}

	/**
	 * Keeps the value in 0..255: negatives become 255 and others are taken modulo 256. Examples:
	 * 256 gives 0, 300 gives 44, -1 gives 255.
	 */
	public void setSeqNr(short seqNr) {
		if (seqNr < 0){
			seqNr = 255;
		}
		_seqNr = (short)(seqNr%256);
		assert _seqNr >= 0 && _seqNr <= 255;
		// Listeners are told even though no row changed.
		notifyListeners();
	}
	
	public short getSeqNr(){
		return _seqNr;
	}

	protected LinkedList<ProxyParticleTuple> _tupleList = new LinkedList<ProxyParticleTuple>();
	/**
	 * _colDesc and _colClass are parallel: column 0 is the type, column 1 the data.
	 */
	protected String[] _colDesc = new String[] {"tuple type","tuple data"};
	protected Class[] _colClass = new Class[] {String.class,String.class};
	
	public int getRowCount() {
		return _tupleList.size();
	}

	public int getColumnCount() {
		return _colDesc.length;
	}

	public String getColumnName(int columnIndex) {
		assert columnIndex < getColumnCount(): "Index out of range";
		return _colDesc[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex) {
		assert columnIndex < getColumnCount(): "Index out of range";
		return _colClass[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is editable; edits go straight into the tuple proxies.
		return true;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		assert rowIndex < _tupleList.size(): "Index out of range";
		assert columnIndex < _colDesc.length: "Index out of range";
		final ProxyParticleTuple tmp = _tupleList.get(rowIndex);
		String ret = null;
		switch (columnIndex){
			case 0: ret = tmp.getType(); break;
			case 1: ret = tmp.getData(); break;
		}
		
		return ret;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		final ProxyParticleTuple tmp = _tupleList.get(rowIndex);
		switch (columnIndex){
			case 0: tmp.setType((String)value);
					break;

			case 1: final String old = tmp.getData();
					try {
						// setData clears the old values first, so after an error they are set again.
						tmp.setData((String)value);
					} catch (Exception e) {
						// invalid input is ignored, and the tuple keeps its old values
						try {
							tmp.setData(old);
						} catch (Exception e2) {
						}
					}
					break;
					
			default: assert false: "column nummber not known";
		}
	}
	
	protected LinkedList<TableModelListener> listeners = new LinkedList<TableModelListener>();
	public void addTableModelListener(TableModelListener listener){
		listeners.add(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * informs all Table Listeners of a change in the model
	 */
	public void notifyListeners(){
		TableModelEvent evt = new TableModelEvent(this);
		for(TableModelListener t:listeners){
			t.tableChanged(evt);
		}
	}
	
	/**
	 *  removes tuples at rows 'no'
	 */
	public void remove(int[] no) {
		// Sorts the caller's array in place. Removing from the highest index down keeps the lower
		// indexes valid, e.g. {2, 0} removes row 2, then row 0.
		Arrays.sort(no);
		for (int i=no.length; i >0 ; i--){
			_tupleList.remove(no[i-1]);
		}
		notifyListeners();
	}

	/**
	 * adds a tuple to the tuple list
	 */
	public void add(final ParticleTuple curTuple) {
		assert curTuple !=null;
		_tupleList.add(new ProxyParticleTuple(curTuple));
		notifyListeners();
	}
	
	/**
	 * Two packets are equal when the sender ids of their built packets are equal, which matches
	 * hashCode.
	 */
	public boolean equals(Object obj){
		
		if (obj instanceof ProxyParticlePacket) return equals(((ProxyParticlePacket)obj).getPacket());
		if (obj instanceof ParticlePacket) {
			ParticlePacket pck = (ParticlePacket)obj;
			
			if (!getPacket().getSrcId().equals(pck.getSrcId())) return false;
			
			return true;
		}
		else return false;
	}
	
	@Override
	public int hashCode(){
		return getPacket().getSrcId().hashCode();
	}
	
	@Override
	public String toString(){
		return getPacket().getSrcId().toString();
	}

}
