package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.P_SOCKET_OPTIONS;
import edu.zendalix.particles.libParticle.ParticleFilter;
import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.DateFactory;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.util.CTSParser;
import edu.zendalix.particles.pComponent.util.TupleParser;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * This Class manages the Sockets and Threads in the particles Components
 * 
 */

public class SocketThread extends Thread {
	/**
	 * The Receiver Socket
	 * 
	 */
	private ParticleSocket _recvSocket;

	/** 
	 * The Sender Socket
	 * 
	 */
	private ParticleSocket _sendSocket;

	/**
	 * creates a Default Socket
	 */
	public SocketThread(){
		// Field initializers have already run, so the ports are 5555 and 5556 here. The
		// constructor blocks until both sockets open.
		_recvSocket = _createParticleSocket(_recvPort);
		_sendSocket = _createParticleSocket(_sendPort);
	}

	/**
	 * 
	 * takes a port and returns a Particle Socket for this port.<br>
	 * Does wrap an Infinite loop around the socket creation, so that a Class can wait 
	 * until the needed port is free.
	 * 
	 * @param port
	 * @return a ParticleSocket
	 */
	protected ParticleSocket _createParticleSocket(int port) {
		ParticleSocket socket = null;
		boolean finished = false;
		// Retries at once with no delay, but only on UnknownError. Any other exception propagates.
		while(!finished){
			try{
				socket = new ParticleSocket(port);
			
				socket.setOptions(P_SOCKET_OPTIONS.SOCKET_FRAG | P_SOCKET_OPTIONS.SOCKET_RECV_ALL, 1);
				// Blocking is turned off. run() drains until receiveFiltered returns null and must
				// not stall there.
				socket.setOptions(P_SOCKET_OPTIONS.SOCKET_BLOCKING, 0);
				finished = true;
			}catch(UnknownError e){
				// don't care, just try again
			}
		}
		assert(socket != null);
		return socket;
	}

	/**
	 * this is the buffer for the particle packets that have been received by the Socket.
	 */
	private List<ParticlePacket> _buffer = new CopyOnWriteArrayList<ParticlePacket>();

	/**
	 * The time stamps for the received Packets.<br>
	 * This ia a bit strange,  but the best thing to du at the moment.
	 */
	private List<Date> 	_timeStamps = new CopyOnWriteArrayList<Date>();

	/**
	 * this is the Thread for this socket.  it is called to look for inputs, and
	 * work on it's output.
	 */
	private volatile Thread _thread;

	/**
	 * this is the time, it takes between the polls if there are new packets.
	 * this is in ms, so 10 is a really greedy value. Mybe 50, or even 100 would 
	 * be nice?
	 */
	private static int _POLLDELAY = 10;

	/**
	 * This is what has to do to have a thread...  and this is our solution.
	 */
	public void run() {
		try{
			// that's the time till the last update.
			long time = 0;
			// that's a loop.  because that's what a thread usualy is doing.
			while(true){
				// lets get some locks.  we don't want to be stopped by the GUI Thread.
				synchronized(this){
					// Stays paused until _startReceiving clears the flag and calls notify().
					while (_threadStopped) {
						wait();
					}
				}
				
				// don't let the filter be a null Filter.
				assert(_filter != null);
				assert(_sendSocket!= null);
				assert(_recvSocket!= null);
				
				// again some locks. this is way nice, because for a short time the GUI thread can come in between these 2
				synchronized(this){
					ParticlePacket p;
		
					// Drained under the lock, so the synchronized send and setter methods never
					// use the sockets at the same time. Packets and stamps are added in pairs, so
					// index i of both lists belongs together.
					while((p = _recvSocket.receiveFiltered(_sendSocket, _filter)) != null){
						_buffer.add(p);
						_timeStamps.add(_getTimeStamp(p));
					}
				}
				// ok the buffer is filled with everything and the timestamps
				if(time > _updateDelay && _buffer.size() != 0){
					
					// tell everyone, I have new data
					_notifyParticlePacketObservers();
			
					// empty everything 
					_buffer.clear();
					// Listeners are called synchronously. Both lists are cleared only after every
					// listener has read them.
					_timeStamps.clear();
					
					time = 0;
				}else{
					// time grows one poll at a time. With 10 ms polls and a 200 ms update delay,
					// listeners are told once time reaches 210, which is 21 polls, and only if
					// something was received.
					time = time + _POLLDELAY;
				}			
				
				// wait() releases the lock, so sends and setters can run in between.
				// setUpdateDelay's notify() can end the wait early.
				synchronized(this) {
					// aaw  sleeeeeeep just a bit.  Looks a bit like busy waiting.  
					this.wait(_POLLDELAY);
				}
				
			}
		}catch(InterruptedException e){
			// An interrupt ends the loop for good. _thread stays non-null, so _startReceiving will
			// not start another one.
			e.printStackTrace();
		}
	}

	/**
	 * This starts the Socket Thread. There is no real start needed. Because
	 * this will be stopped in run().
	 */
	private synchronized void _startReceiving() {
		// Only one receiving thread is made. Later calls just clear the flag and wake it.
		if(_thread == null){
			_thread = new Thread(this);
			_thread.start();
			_thread.setName("socketThread");
		}
		_threadStopped = false;
		this.notify();
	}

	/**
	 * Stop the receive Thread, by setting a flag.
	 */
	private synchronized void _stopReceiving() {
		// Takes effect at the top of the next loop pass. The current pass finishes first.
		_threadStopped = true;
	}

	/**
	 * just for readabillity
	 */
	public List<ParticlePacket> getBuffer() {
		// Returns the live lists. They are copy-on-write, so reading them while the thread appends
		// does not throw.
		return _buffer;
	}

	/**
	 * just for readabillity
	 */
	public List<Date> getTimeStamps() {
		return _timeStamps;
	}
	
	/**
	 * just sends a Packet.  <br>
	 * takes a lock because of the non existent get() in the Socket.
	 * 
	 * @param packet
	 */
	public synchronized void send(ParticlePacket packet){
		// Synchronized so a send cannot overlap the receive drain, which holds the same lock.
		_sendSocket.send(packet);
	}
	
	/**
	 * just sends a Packet.  <br>
	 * takes a lock because of the non existent get() in the Socket.<br>
	 * sends Acked to the Destination.
	 * 
	 * @param packet
	 */
	public synchronized void sendAcked(ParticlePacket packet, ParticleSrcId receiver){
		assert(packet != null);
		assert(receiver != null);
		_sendSocket.sendAcked(_recvSocket, packet, receiver);
	}

	/**
	 * just sends a Packet.  <br>
	 * takes a lock because of the non existent get() in the Socket.<br>
	 * sends Addressed to the Destination.
	 * 
	 * @param packet
	 */
	public synchronized void sendAdressed(ParticlePacket packet, ParticleSrcId receiver){
		assert(packet != null);
		assert(receiver != null);
		_sendSocket.sendAddressed(packet,receiver);
	}
	
	/**
	 * for sending with acked flag. <br>
	 * takes a Lock because of the non existent get(); in the Socket
	 * 
	 * @param retries
	 * @param timeout
	 */
	public synchronized void setRetry(short retries, long timeout){
		_sendSocket.setRetry(retries,timeout);
	}

	/**
	 * this is GUI stuff... it enables the user to set the source Id of the Socket
	 * very important for security and managability;) <br>
	 * takes a Lock because of the non existent get(); in the Socket.
	 *  
	 * @param id
	 */
	public synchronized void setSrcId(ParticleSrcId id){
		_sendSocket.setId(id);
	}
	
	
	/**
	 * returns the local receive time of a packet, or its decoded CTS if decoding is enabled.<br>
	 * returns null if decoding fails unexpectedly.
	 */
	protected Date _getTimeStamp(ParticlePacket p) {
		// Zeit jetzt
		Date time = new Date(System.currentTimeMillis());
		
		// Local time is used when decoding is off or the CTS raises IllegalArgumentException. Any
		// other exception returns null, and that null is stored in _timeStamps.
		try{
			// Suche den CTS ACL und dekodiere ihn in ein Date
			ParticleTuple cts = p.findFirstAcl("cts");
			
			if(!_decodeCts){
				// Ganz einfacher Stempel
				return time;
			}else{
				// Tries to check which CTS to take. It's more or less a hack. and that's it.
				// The parser gives the CTS as text in its format, which is read back as a Date.
				return _tryRelativeCTSHack(p, ((CTSParser) _timeParser).getFormat().parse((String) _timeParser.parse(cts)));
			}
			
		}catch(IllegalArgumentException e){
			// geht nicht.  dann nimm die lokale Zeit
			return time;
		}catch(Exception e){
			// Boing!
			e.printStackTrace();
		}
		return null;
	}

	protected Date _tryRelativeCTSHack(ParticlePacket p, Date cts) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(cts);
		
		// I feel really sick and very evil...
		Date localTime = DateFactory.getTimeStamp(p.getSrcId(), cts);
		

		Date resultTime;
		// A year of 1970 is taken as a CTS relative to DateFactory's base. For example, a CTS of
		// 5000 ms gives that base plus 5 s.
		if(cal.get(Calendar.YEAR) == 1970){
			// uh oh, it's likely a relative CTS.
			resultTime = new Date(localTime.getTime() + cts.getTime());
			
		}else{
			// it's not a relative CTS.
			resultTime = cts;
		}
		// These checks run only with assertions enabled.
		assert resultTime.after(localTime);
		assert !resultTime.before(cts);
		return resultTime;
	}
	

	protected TupleParser _timeParser = TupleParserFactory.create(TupleParserFactory.TIME);
	
	private boolean _threadStopped = true;
	/**
	 * The locks are reentrant, so calling the synchronized start and stop methods from here is
	 * fine.
	 */
	public synchronized void setReceiving(boolean receiving) {
		if(receiving){
			_startReceiving();
		}else{
			_stopReceiving();
		}
	}
	public boolean isReceiving(){
		return (!_threadStopped);
	}
	
	/**
	 * how often should the Scope compute a new chart
	 */
	private int _updateDelay = 200;
	/**
	 * takes a new UpdateDelay and saves it;)
	 * 
	 * @param updateDelay
	 */
	public synchronized void setUpdateDelay(int updateDelay) throws IllegalArgumentException{
		
		if(updateDelay < 0){
			throw new IllegalArgumentException("Update Delay can't be negative.");
		}
		
		_updateDelay = updateDelay;
		// Wakes the poll wait so the new delay applies without waiting out a poll.
		this.notify();
	}
	public int getUpdateDelay(){
		return _updateDelay;
	}

	
	///////////////////////////////////////////////////////
	/*
	 * Setter Methods for the receiver Socket.
	 */
	/////////////////////////////////////////////////////////

	/**
	 * this is the Port that the Socket will be listening to.
	 */
	private int _recvPort = 5555;
	public synchronized void setRecvPort(int recvPort){
		_recvPort = recvPort;
		// Blocks while holding the lock until the new port can be opened. The receive loop and
		// sends wait meanwhile. The replaced socket is then closed.
		ParticleSocket old = _recvSocket;
		_recvSocket = _createParticleSocket(_recvPort);
		old.delete();
	}
	public int getRecvPort(){
		return _recvPort;
	}
	
	/**
	 * this is the Port that the sending Socket uses.
	 */
	private int _sendPort = 5556;
	public synchronized void setSendPort(int sendPort){
		_sendPort = sendPort;
		ParticleSocket old = _sendSocket;
		_sendSocket = _createParticleSocket(_sendPort);
		old.delete();
	}
	public int getSendPort(){
		return _sendPort;
	}
		
	/**
	 * The Filter that configures the Incoming data.<br>
	 * Inits with an "empty" Filter.
	 */
	private ParticleFilter _filter = new ParticleFilter("");
	public synchronized void setFilter(ParticleFilter filter){
		// The check runs only with assertions enabled.
		assert(filter != null) : "argh filter is a null Object";
		this._filter = filter;
	}
	public ParticleFilter getFilter(){
		return _filter;
	}

	/**
	 * The parameter which tells the Scope to try to guess if the time is relative somehow.<br>
	 * Evil and bad Hack...  I know.
	 * 
	 */
	protected boolean _decodeCts = false;
	public synchronized void setDecodeCTS(boolean decodeCts){
		_decodeCts = decodeCts;
	}
	public boolean getDecodeCTS(){
		return _decodeCts;
	}
	
	/**
	 * who is interessted in my thing.
	 */
	private List<ParticlePacketListener> _particlePacketListeners = new ArrayList<ParticlePacketListener>();
	/**
	 * Duplicates are allowed. Listeners are called in the order they were added.
	 */
	public synchronized void addParticlePacketListener(ParticlePacketListener listener){
		_particlePacketListeners.add(listener);
	}
	public synchronized void removeParticlePacketListener(ParticlePacketListener listener){
		_particlePacketListeners.remove(listener);
	}
	private int _openCalls = 0;
	/**
	 * just communication
	 */
	private synchronized void _notifyParticlePacketObservers(){
		// The event carries only the source. Listeners read data through getBuffer and
		// getTimeStamps during the callback.
		ParticlePacketsEvent event = new ParticlePacketsEvent(this);
		for(ParticlePacketListener listener : _particlePacketListeners){
			// A non-zero count after the decrement means this method was entered again from inside
			// a listener.
			_openCalls++;
			listener.particlePackets(event);
			_openCalls--;
			
			if(_openCalls != 0){
				System.out.println("UH OH");
			}
		}		
		this.notify();
	}

	public ParticleSrcId getSrcId() {
		// Always a new id with the same fixed value. An id set through setSrcId is not reflected
		// here.
		return new ParticleSrcId("1.0.0.0.127.0.0.1");
	}
}
