package edu.zendalix.particles.pComponent.scope;

import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.util.Collection;
import java.util.HashMap;

/**
 * TraceFactory
 *
 */
public class TraceFactory {
  /**
   * Capacity given to every new TraceLtd.
   */
  protected static int MAXVALUES = 20000;

  /**
   * traces
   *
   * Intern Map which holds the Trace instance for each ParticleContext
   */
  protected static HashMap<ParticleContext,Trace> _aclTypeTraceMap;
  /**
   * One map shared by the whole class, created on first use.
   */
  protected static HashMap<ParticleContext,Trace> _getTraceMap() {
    // lazy initialisation
    if(_aclTypeTraceMap == null ) {
      _aclTypeTraceMap = new HashMap<ParticleContext,Trace>();
    }
    return _aclTypeTraceMap;
  }

  /**
   * getTrace
   *
   * @param context ParticleContext
   * @return Trace
   */
  public static Trace getTrace( ParticleContext context) {
    // get the trace
    // create trace if no instance available exists

    // lazy initialization
    Trace trace = null;
    // One trace per context, found by the context's equals and hashCode. A new trace takes the
    // context color.
    if( _getTraceMap().containsKey( context)) {
      // trace for Context already exists so return it
      trace = _getTraceMap().get(context);
    } else {
      // trace does not Exist so create it
      trace = new TraceLtd( MAXVALUES);
      trace.setColor( context.getColor());
      _getTraceMap().put( context, trace);
    }
    assert trace != null;
    return trace;
  }

  public static void removeTrace( ParticleContext context) {
    _getTraceMap().remove( context);
  }

  /**
   * Live views of the map, not copies, so removeTrace shows in them.
   */
  public static Collection<Trace> getAllTraces() {
    return _getTraceMap().values();
  }

  public static Collection<ParticleContext> getAllContextes() {
    return _getTraceMap().keySet();
  }

  /**
   * @param srcId
   * @param tuple
   * @return Trace
   */
  public static Trace getTrace(ParticleSrcId srcId, ParticleTuple tuple) {
    // A fresh context each call. It finds an existing trace only if it equals a stored context.
    return getTrace( new ParticleContext(srcId,tuple));
  }
}
