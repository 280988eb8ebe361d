/*
 * Wraps a native helper that appends and checks CRC-16 checksums on short arrays and converts
 * between strings and short arrays. Each call is passed to libparticleJNI with the held pointer.
 * The public constructor owns the native object, and delete frees it once before zeroing the
 * pointer.
 */
package edu.zendalix.particles.libParticle;

public class ParticleUtil {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ParticleUtil(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ParticleUtil obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0 && swigCMemOwn) {
			swigCMemOwn = false;
			libparticleJNI.delete_ParticleUtil(swigCPtr);
		}
		swigCPtr = 0;
	}

	public ParticleUtil() {
		this(libparticleJNI.new_ParticleUtil(), true);
	}

	public void crc16Append(short[] data) {
		libparticleJNI.ParticleUtil_crc16Append(swigCPtr, this, data);
	}

	public int crc16Check(short[] data) {
		return libparticleJNI.ParticleUtil_crc16Check(swigCPtr, this, data);
	}

	public short[] str2acl(String str) {
		return libparticleJNI.ParticleUtil_str2acl(swigCPtr, this, str);
	}

	public String acl2str(short[] acl) {
		return libparticleJNI.ParticleUtil_acl2str(swigCPtr, this, acl);
	}
}
