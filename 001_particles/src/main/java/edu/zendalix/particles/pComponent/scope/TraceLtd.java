package edu.zendalix.particles.pComponent.scope;

import edu.zendalix.particles.pComponent.util.RingBuffer;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * this trace holds up to limit points in a ring buffer mechanism.
 */
public class TraceLtd implements Trace{
	/**
	 * The lock is the trace itself, so TraceShaper's synchronized(trace) blocks addPoint and clear
	 * while a shape is being built.
	 */
	protected Object mutex = this;
	protected RingBuffer<Point2D> _container;
	protected int _limit;
	private ArrayList<TraceChangeListener> _observers;
	private Color _color;
	
	public TraceLtd(int limit){
		// At most limit points are held at any time.
		_container = new RingBuffer<Point2D>(limit);
		_observers = new ArrayList<TraceChangeListener>();
		Random rand = new Random();
		// The observer list must exist before this call, because setColor notifies observers. Each
		// channel is 0 to 254, since nextInt(255) excludes 255.
		setColor(new Color(rand.nextInt(255),rand.nextInt(255),rand.nextInt(255)));
	}
	
	/**
	 * adds a list of points to the Trace. 
	 * Observers will not be informed by this method.
	 * @param points
	 */
	public void addPoints(List<Point2D> points){
		_container.addAll(points);
	}
	
	/**
	 * adds a single point to the trace. Observers will be informed
	 * @param point
	 */
	public void addPoint(Point2D point){
		// Listeners run while the trace lock is held. The lock is reentrant, so _notifyObservers
		// can take it again.
		synchronized(mutex){
			_container.add(point);
			_notifyObservers();
		}
	}
	
	/**
	 * convenience method to call addPoint(Point2D) with a newly created Point2D.Double
	 * @param x
	 * @param y
	 */
	public void addPoint(double x, double y){
		addPoint(new Point2D.Double(x,y));
	}
	
	
	/**
	 * calls the traceChanged method of all added observers with an event
	 * holding the last point of this trace
	 */
	private void _notifyObservers(){
		// Each listener gets an event with the current last point. If getLast throws
		// NoSuchElementException, as on an empty trace, that listener gets no event.
		for(TraceChangeListener t: _observers){
			try{
				TraceChangedEvent event = null;
				synchronized(mutex){
					event = new TraceChangedEvent(_container.getLast());
				}
				t.traceChanged(event);
			}
			catch (NoSuchElementException e){
			}
		}
	}
	
	/**
	 * adds a trace change listener
	 * @param listener
	 */
	public void addTraceChangeListener(TraceChangeListener listener){
		_observers.add(listener);
	}
	
	public void removeTraceChangeListener(TraceChangeListener listener){
		_observers.remove(listener);
	}
	
	/**
	 * removes all points in this trace. Observers will <b>not</b> be informed
	 */
	public void clear(){
		synchronized(mutex){
			_container.clear();
		}
	}
	
	/**
	 * delta must be at least 0.000001, or next() returns null without reading any point.
	 */
	public Iterator deltaIterator(double delta) {
		return new Itr(delta);
	}
	
	/**
	 * an iterator that returns exactly all points need to
	 * generate a line with a fixed  distance in x direction
	 * between them.
	 */
	protected class Itr implements Iterator{
		private int _cursor = 0;
		private double _delta = 0;
		private Iterator back;
		
		public Itr(double delta){
			assert (delta > 0);
			_delta = delta;
			back = _container.iterator();
		}
		
		public boolean hasNext() {
			return back.hasNext();
		}

		/**
		 * The x values are summed as increments until the sum reaches delta, and the last point
		 * read is returned. Example with delta 1.0 and x values 0.4, 0.4, 0.4: the sum goes 0.4,
		 * 0.8, 1.2, so the third point is returned.
		 */
		public Point2D next() {
			double last = 0;
			Point2D p = null;
			try{
				while(last-_delta <= -0.000001){
					p = (Point2D) back.next();
					last += p.getX();
					_cursor++;
				}
			} 
			catch (IndexOutOfBoundsException e){
			}
				
			return p;
		}

		/**
		 * Does nothing; points are never removed through this iterator.
		 */
		public void remove() {}
		
	}
	
	public Color getColor() {
		return _color;
	}

	/**
	 * Color, offset and visibility changes all notify observers with the last point, not with the
	 * changed property. Property change listeners are told the changed property.
	 */
	public void setColor(Color color) {
		Color old = _color;
		this._color = color;
		_notifyObservers();
		_supp.firePropertyChange(COLOR, old, color);
	}
	
	/**
	 * TraceShaper adds this offset to every y value and uses it as the impulse baseline.
	 */
	private int _offset = 0;

	public int getOffset() {
		return _offset;
	}

	public void setOffset(int offset) {
		int old = _offset;
		_offset = offset;
		_notifyObservers();
		_supp.firePropertyChange("offset", old, offset);
	}

	protected boolean _visible = true;
	public void setVisible(boolean visible) {
		boolean old = _visible;
		_visible = visible;
		_notifyObservers();
		_supp.firePropertyChange("visible", old, visible);
	}
	
	public boolean isVisible(){
		return _visible;
	}
	

	protected PropertyChangeSupport _supp = new PropertyChangeSupport(this);
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_supp.addPropertyChangeListener(listener);
	}
	
	@Override 
	public void removePropertyChangeListener(PropertyChangeListener listener){
		_supp.removePropertyChangeListener(listener);
	}
	
	
}
