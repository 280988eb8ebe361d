/*
 * Plots values from received particle packets as time series in a vertical split pane, with a
 * chart on top and a settings area below. A SocketThread given through setSocket calls
 * particlePackets, which hands the socket's current buffer and time stamps to addPackets. Each
 * tuple the chart has a trace for is parsed into a number and added at its offset in ms from
 * _startTime. Tree selection decides which contexts the chart traces and which context the editor
 * in the lower pane shows. The bean properties all forward to the chart.
 */
package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.io.ParticlePacketListener;
import edu.zendalix.particles.pComponent.io.ParticlePacketsEvent;
import edu.zendalix.particles.pComponent.scope.Chart;
import edu.zendalix.particles.pComponent.scope.ContextEditor;
import edu.zendalix.particles.pComponent.scope.Trace;
import edu.zendalix.particles.pComponent.util.ParticleContext;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class Scope extends JSplitPane implements ParticlePacketListener,TreeSelectionListener {
	/////////////////////////////////////////////////////////////////////////
	/**
	 * init
	 */
	////////////////////////////////////////////////////////////////////////
	private long _startTime = System.currentTimeMillis();
	
	public Scope(){
		// In a vertical split the left component is the top one and the right component the bottom
		// one, so the chart sits above the configuration area.
		this.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.setLeftComponent(_getChart());
		this.setRightComponent(_getConfPanel());
		// 0.9 gives the chart nine tenths of any extra height when the pane is resized.
		this.setResizeWeight(0.9);
		//  Es wäre auch noch ganz nett einen runtergeklappten Knopf zu haben.  Dann die Sidebar ganz schließen zu können.
			
	}

	/**
	 * Empty placeholder that stays in the lower pane until a tree selection replaces it with the
	 * context editor.
	 */
	private Container _getConfPanel(){
		BorderLayout layout = new BorderLayout();
		return new JPanel(layout);
	}
/////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * events
	 * 
	 */
/////////////////////////////////////////////////////////////////////////

	public void particlePackets(ParticlePacketsEvent event) {
		// Runs on the thread that fires the event; in SocketThread that is its receive loop, which
		// clears the buffer and time stamps once all listeners return, so both lists must be read
		// before this method returns.
		assert(_socket != null);
		addPackets(_socket.getBuffer(), _socket.getTimeStamps());
	}
	
/////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * accessoren
	 * 
	 */
/////////////////////////////////////////////////////////////////////////
	protected Chart _chart;
	/**
	 * Created on the first call, which the constructor makes; every later call returns the same
	 * chart.
	 */
	protected Chart _getChart(){
		if(_chart == null){
			_chart = new Chart();
		}
		return _chart;
	}
	
	/**
	 * Converts each stamp to ms since _startTime, in the same order. For example, a start of 10000
	 * and a stamp of 10250 give 250.
	 */
	private long[] _getTimeOffsets(List<Date> timeStamp){
		long[] ts = new long[timeStamp.size()];
		for(int i = 0; i < timeStamp.size(); i++){
			ts[i] = timeStamp.get(i).getTime() - _startTime;
		}
			
		return ts;
	}

	public void addPackets(List<ParticlePacket> packets, List<Date> timeStamps) {
			
		long[] ts = _getTimeOffsets(timeStamps);
		Iterator<ParticlePacket> iterator = packets.iterator(); 
		// One context is reused for all packets. setSrcId and setTuple overwrite it before each
		// lookup, so getTrace and the parser see the current packet's source and tuple.
		ParticleContext context = new ParticleContext();
		// timeStamps needs at least one entry per packet, in the same order.
		for(int i = 0; iterator.hasNext() && i < ts.length;i++){
			ParticlePacket packet = iterator.next();
			ParticleTuple tuple = packet.firstAcl();
			context.setSrcId(packet.getSrcId());
			
			// A tuple that its parser rejects with an IllegalArgumentException is skipped without a
			// message. Any other exception is printed and ends this packet.
			try{
				while(tuple != null){
					context.setTuple(tuple);
				
					// A null trace means the chart is not tracing this source and tuple, so the
					// tuple is not parsed.
					Trace trace = _getChart().getTrace(context);
					
					if(trace != null){
						
						try{
							// The parser chosen for the context must return a Number; its double
							// value is plotted at this packet's offset ts[i].
							Double value = ((Number) TupleParserFactory.getTupleParser(context).parse(tuple)).doubleValue();
						
							trace.addPoint(ts[i],value);
						}catch(IllegalArgumentException e){
							// the packet's other tuples are still plotted
						}
						
					}
					// Moves to the tuple after the current one; null ends the packet.
					tuple = packet.nextAcl(tuple);
				}
			}catch(IllegalArgumentException e){
				//don't do anything
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// One repaint for the whole batch instead of one per point.
		_getChart().repaint();
	}
	
	public void clear(){
		_getChart().clear();
		// Resetting the start after clearing makes the next points start near x = 0.
		_startTime = System.currentTimeMillis();
	}
	
	private SocketThread _socket;
	public SocketThread getSocket() {
		return _socket;
	}
	public void setSocket(SocketThread socket) {
		this._socket = socket;
		// Registers this scope as a listener; particlePackets asserts that a socket has been set.
		socket.addParticlePacketListener(this);
	}

	/**
	 * This and the following properties live only in the chart; ScopeBeanInfo lists them for a
	 * bean editor.
	 */
	public double getResolution() {
		return _getChart().getResolution();
	}
	public void setResolution(double resolution) {
		_getChart().setResolution(resolution);
	}

	public boolean isDrawImpulses() {
		return _getChart().isDrawImpulses();
	}
	public void setDrawImpulses(boolean drawImpulses) {
		_getChart().setDrawImpulses(drawImpulses);
	}
	public int getMaxY() {
		return _getChart().getMaxY();
	}
	public void setMaxY(int maxY) {
		_getChart().setMaxY(maxY);
	}
	public int getMinY() {
		return _getChart().getMinY();
	}
	public void setMinY(int minY) {
		_getChart().setMinY(minY);
	}
	public boolean isDrawXGrid() {
		return _getChart().isDrawXGrid();
	}
	public void setDrawXGrid(boolean drawXGrid) {
		_getChart().setDrawXGrid(drawXGrid);
	}
	public boolean isDrawYGrid() {
		return _getChart().isDrawYGrid();
	}
	public void setDrawYGrid(boolean drawYGrid) {
		_getChart().setDrawYGrid(drawYGrid);
	}
	public boolean isDrawContinious() {
		return _getChart().isDrawContinious();
	}
	public void setDrawContinious(boolean drawContinious) {
		_getChart().setDrawContinious(drawContinious);
	}	
	
	
	
////////////////////////////////////////////////////////////////////////////////
/**
 * Konfigurationsteil
 */	
//////////////////////////////////////////////////////////////////////////////	
	protected ContextEditor _ctxEditor;
	/**
	 * A single editor is created on first use and then pointed at each new context, so the lower
	 * pane keeps the same component.
	 */
	protected Component _getConfiguration(ParticleContext context) {
		if(_ctxEditor == null){
			_ctxEditor = new ContextEditor(context);
		}
		_ctxEditor.setContext(context);
		return _ctxEditor;
	}

	/**
	 * Methode wird immer aufgerufen wenn irgendwo in mindestens einem von den Selektierten Nodes ein Consumer zu- oder abgewählt wird.
	 * 
	 * 
	 */
	public void valueChanged(TreeSelectionEvent event) {
		// Every changed path is handled. Added paths are traced and their context is shown in the
		// editor; removed paths are dropped from the chart. When one event adds several paths, the
		// editor ends up showing the last one.
		for(TreePath p : event.getPaths()){
			try{
				// Nodes that are not a ParticleContext throw ClassCastException here and are
				// skipped, so selecting them changes nothing.
				ParticleContext context = (ParticleContext) p.getLastPathComponent();
					
				if(event.isAddedPath(p)){
					_getChart().add(context);	
					this.setRightComponent(_getConfiguration(context));
				}else{
					_getChart().remove(context);
				}
			}catch(ClassCastException e){
				// don't care
			}
		}
	}
	
}
