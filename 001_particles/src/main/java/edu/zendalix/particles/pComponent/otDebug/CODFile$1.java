package edu.zendalix.particles.pComponent.otDebug;

/**
 * This class declares no fields or methods.
 */
class CODFile$1 {
}
