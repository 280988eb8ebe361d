/*
 * Carries the point of a trace change; Chart scrolls by its x.
 */
package edu.zendalix.particles.pComponent.scope;

import java.awt.geom.Point2D;

public class TraceChangedEvent{

  private Point2D p;
  public TraceChangedEvent(Point2D r) {
    p = r; // save point
  }
  public Point2D getPoint(){
    return p;
  }
}
