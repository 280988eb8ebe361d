package edu.zendalix.particles.pComponent.io;

import edu.zendalix.particles.libParticle.ParticleTuple;

/**
 * <p>
 * PayLoad Interface
 * </p>
 * <p>
 * Description: This is the PayLoad interface which is used to ensure that the
 * different implementation of PayLoad have the necessary methods.
 * </p>
 */
public interface PayLoad {

    /**
     * Here the TupleTemplate compares the PayLoad with the ParticleTuple and decides if the packet matches the template.
     * @return true if the packet matches the PayLoad
     */
    public boolean match(ParticleTuple parT);
}
