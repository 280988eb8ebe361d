/*
 * Wraps a native tuple object whose address is held in swigCPtr, and passes each accessor to a
 * static native call in libparticleJNI along with that address and the wrapper itself. The public
 * constructors create the native object and take ownership of it. delete, called directly or from
 * finalize, frees the object once and then zeroes the pointer. Equality comes from the native
 * comparison and hashing from the tuple's type string, so tuples can serve as hash keys.
 */
package edu.zendalix.particles.libParticle;

public class ParticleTuple {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	
	protected ParticleTuple(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	/**
	 * Gives 0 for a null wrapper, so callers can pass a missing tuple as a zero address.
	 */
	protected static long getCPtr(ParticleTuple obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		// Only an owning wrapper with a live pointer frees the native tuple. The pointer is zeroed
		// in every case, so repeated calls, including the later one from finalize, free nothing
		// twice.
		if(swigCPtr != 0 && swigCMemOwn) {
			swigCMemOwn = false;
			libparticleJNI.delete_ParticleTuple(swigCPtr);
		}
		
		swigCPtr = 0;
	}
	
	public boolean equals(Object p) {
		if (!(p instanceof ParticleTuple))
			return false;
		ParticleTuple other = (ParticleTuple) p;
		// The native comparison signals equality with 0, and any nonzero result means unequal.
		if (tuple_equals(other) != 0)
			return false;
		return true;
	}
	
	/**
	 * Equal tuples share their type, so they hash alike.
	 */
	public int hashCode() {
		return getAclType().hashCode();
	}
	
	public ParticleTuple(String desc) {
		this(libparticleJNI.new_ParticleTuple__SWIG_0(desc), true);
	}

	public ParticleTuple(String desc, short[] data) {
		this(libparticleJNI.new_ParticleTuple__SWIG_1(desc, data), true);
	}

	public ParticleTuple(String desc, long length) {
		this(libparticleJNI.new_ParticleTuple__SWIG_2(desc, length), true);
	}

	public int length() {
		return libparticleJNI.ParticleTuple_length(swigCPtr, this);
	}

	public int tuple_equals(ParticleTuple rhs) {
		return libparticleJNI.ParticleTuple_tuple_equals(swigCPtr, this, ParticleTuple.getCPtr(rhs), rhs);
	}

	public short getAclByte(int index) {
		return libparticleJNI.ParticleTuple_getAclByte(swigCPtr, this, index);
	}

	public void setAclByte(short value, int index) {
		libparticleJNI.ParticleTuple_setAclByte(swigCPtr, this, value, index);
	}

	public String getAclType() {
		return libparticleJNI.ParticleTuple_getAclType(swigCPtr, this);
	}

	public short[] toArray() {
		return libparticleJNI.ParticleTuple_toArray(swigCPtr, this);
	}
	
	public SWIGTYPE_p_void toFilter() {
		long cPtr = libparticleJNI.ParticleTuple_toFilter(swigCPtr, this);
		// A zero address maps to null. Otherwise the wrapper is built with ownership false, so it
		// does not take charge of freeing that address through this class's rules.
		return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
	}

	public String toString() {
		return libparticleJNI.ParticleTuple_toString(swigCPtr, this);
	}
}
