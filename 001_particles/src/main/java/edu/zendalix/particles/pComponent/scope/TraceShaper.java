package edu.zendalix.particles.pComponent.scope;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * this class creates different representations of a trace
 */
public class TraceShaper{
	
	/**
	 * These shapes are shared by all traces and callers. Each call resets and returns the same
	 * instance, so a returned shape changes on the next call.
	 */
	protected static GeneralPath impulseShape;
	protected static GeneralPath continiousShape;
	
	/**
	 * creates a shape of impulses for the given trace and returns it.
	 * The generated impulses will only be inside the bounds given.
	 * The trace are painted apart of delta from each other, delta is the
	 * fixed width of the impulses
	 * 
	 * @param trace
	 * @param bounds
	 * @param delta
	 * @return
	 */
	public static Shape createImpulsesShape(Trace trace, Rectangle2D.Double bounds, double delta){
		if (impulseShape == null) impulseShape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
		else impulseShape.reset();
		
		// For TraceLtd this is the same lock as its mutex, so no point can be added during
		// iteration.
		synchronized(trace){
			Iterator it = trace.deltaIterator(delta);
			while(it.hasNext()){
				Point2D pt = (Point2D) it.next();
				// Only the left bound is applied; points right of, above or below bounds are kept.
				if (pt.getX() >= bounds.getX()){ 
					// Each impulse runs from the offset baseline to y plus offset. Example: offset
					// 10 and point (3, 5) give a line from (3, 10) to (3, 15).
					impulseShape.moveTo((float)pt.getX(),trace.getOffset());
					impulseShape.lineTo((float)pt.getX(),(float)pt.getY()+trace.getOffset());
				}
			}
		}
		return impulseShape;
	}
	
	/**
	 * creates a shape of points for a given trace; currently always returns null.
	 * @param trace
	 * @return
	 */
	public static Shape createPointShape(Trace trace){
		return null;
	}
	
	/**
	 * creates a shape with a continious line for a given trace and returns it
	 * The line will only connect the points inside the bounds passed.
	 * The delta given is our measurement interval. 
	 * @param trace
	 * @return
	 */
	public static Shape createContiniousShape(Trace trace, Rectangle2D.Double bounds, double delta){
		if (continiousShape == null) continiousShape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
		else continiousShape.reset();
		
		synchronized(trace){
			boolean isFirst = true;
			Iterator it = trace.deltaIterator(delta);
			while(it.hasNext()){
				Point2D pt = (Point2D) it.next();
				// The first point inside the left bound starts the path, and every later point
				// inside it is joined by a line.
				if (isFirst == true && pt.getX() >= bounds.getX()){	
					isFirst = false;
					continiousShape.moveTo((float)pt.getX(), (float)pt.getY()+trace.getOffset());
				}
				else if (pt.getX() >= bounds.getX()) continiousShape.lineTo((float)pt.getX(), (float)pt.getY()+trace.getOffset());
			}
		}
		return continiousShape;
	}
}
