package edu.zendalix.particles.pComponent.scanner;

import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.awt.Component;

/**
 * Implemented by anything that supplies an editor component for a ParticleContext. See the method
 * comment for the rules on holding references.
 */
public interface ContextObserver {
	/**
	 * The returned component will be used to configure given Context.
	 * 
	 * Null is allowed, otherwise if a reference to the given Context is returned, this observer needs to ensure that he isn't holding a reference to himself, the
	 * calling object (else memory leak). This can be achieved for example with a Weak Event Listener.
	 * Another method is to return a WeakReference and ensure that one owner has a
	 * reference to this object
	 * 
	 * @param c
	 *            the ParticleContext which is being edit
	 * @return A Component which is able to configure this Context.
	 */
	public Component getConfigurationComponent(ParticleContext c);

}
