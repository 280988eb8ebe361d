package edu.zendalix.particles.pComponent.scope;

/**
 * A TraceChangeListener has to handle a Trace Change
 *
 */
public interface TraceChangeListener {
  /**
   * traceChanged
   *
   * @param e TraceChangedEvent
   */
  public void traceChanged(TraceChangedEvent e);
}
