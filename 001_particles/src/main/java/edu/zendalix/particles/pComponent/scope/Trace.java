/*
 * Declares a plotted data series: adding points, change listeners, colour, drawing offset and
 * visibility. Chart registers itself as its TraceChangeListener and reads colour and visibility;
 * ContextEditor writes colour and drawing offset.
 */
package edu.zendalix.particles.pComponent.scope;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

public interface Trace {
  public static final String COLOR = "Color";
  
  public void addPoints( List<Point2D> list);
  
  public void addPoint( Point2D q);

  public void addPoint( double x, double y);
  
  /**
   * Returns a raw Iterator; this interface does not fix its element type.
   */
  public Iterator deltaIterator( double delta);

  /**
   * addTraceChangeListener
   *
   * @param l TraceChangeListener
   */
  public void addTraceChangeListener(TraceChangeListener l);

  /**
   * removeTraceChangeListener
   *
   * @param l TraceChangeListener
   */
  public void removeTraceChangeListener(TraceChangeListener l);

  public void clear();
  
  public Color getColor();
  
  public void setColor( Color c);

  public int getOffset();
  
  public void setOffset( int offset);

  public void setVisible( boolean b);

  public boolean isVisible();
  
  public void addPropertyChangeListener( PropertyChangeListener pl);

  public void removePropertyChangeListener( PropertyChangeListener pl);
}
