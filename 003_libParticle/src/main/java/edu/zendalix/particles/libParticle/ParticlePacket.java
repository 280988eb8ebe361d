/*
 * Handle to a native packet, created empty or filled by parse, that carries location, source id
 * and sequence values and a list of ACL tuples. The tuples are walked with firstAcl then nextAcl,
 * or searched with findFirstAcl then findNextAcl, and each step takes the tuple the previous step
 * returned; remove takes such a tuple too.
 */
package edu.zendalix.particles.libParticle;

public class ParticlePacket {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticlePacket(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticlePacket obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libparticleJNI.delete_ParticlePacket(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ParticlePacket() {
    this(libparticleJNI.new_ParticlePacket(), true);
  }

  public void describe() {
    libparticleJNI.ParticlePacket_describe(swigCPtr, this);
  }

  /**
   * data, key and mode go to libparticleJNI unchanged; nothing here validates mode.
   */
  public void aclAdd(String data, short[] key, int mode) {
    libparticleJNI.ParticlePacket_aclAdd(swigCPtr, this, data, key, mode);
  }

  /**
   * position is forwarded unchecked together with the tuple's pointer; a null tuple passes 0.
   */
  public void add(ParticleTuple tuple, int position) {
    libparticleJNI.ParticlePacket_add(swigCPtr, this, ParticleTuple.getCPtr(tuple), tuple, position);
  }

  /**
   * The array is handed to native code to fill this packet, and the Java side keeps no reference
   * to it.
   */
  public void parse(short[] data) {
    libparticleJNI.ParticlePacket_parse(swigCPtr, this, data);
  }

  /**
   * Each call returns a new owning wrapper, or null for a 0 pointer. Delete returned objects when
   * done, because the finalizer alone may run late.
   */
  public ParticleLocation getLocation() {
    long cPtr = libparticleJNI.ParticlePacket_getLocation(swigCPtr, this);
    return (cPtr == 0) ? null : new ParticleLocation(cPtr, true);
  }

  public ParticleSrcId getSrcId() {
    long cPtr = libparticleJNI.ParticlePacket_getSrcId(swigCPtr, this);
    return (cPtr == 0) ? null : new ParticleSrcId(cPtr, true);
  }

  public short getSeq() {
    return libparticleJNI.ParticlePacket_getSeq(swigCPtr, this);
  }

  public short getAck() {
    return libparticleJNI.ParticlePacket_getAck(swigCPtr, this);
  }

  /**
   * A null location or srcId passes pointer 0 to the native setter.
   */
  public void setLocation(ParticleLocation location) {
    libparticleJNI.ParticlePacket_setLocation(swigCPtr, this, ParticleLocation.getCPtr(location), location);
  }

  public void setSrcId(ParticleSrcId srcId) {
    libparticleJNI.ParticlePacket_setSrcId(swigCPtr, this, ParticleSrcId.getCPtr(srcId), srcId);
  }

  public void setSeq(short seq) {
    libparticleJNI.ParticlePacket_setSeq(swigCPtr, this, seq);
  }

  /**
   * To iterate, take t = firstAcl() and, while t is not null, use t and then set t = nextAcl(t).
   * Each returned tuple is wrapped with ownership set, so its delete or finalizer frees the native
   * tuple it points to.
   */
  public ParticleTuple firstAcl() {
    long cPtr = libparticleJNI.ParticlePacket_firstAcl(swigCPtr, this);
    return (cPtr == 0) ? null : new ParticleTuple(cPtr, true);
  }

  /**
   * acl is passed as its pointer, or 0 when null, and a null result marks the end.
   */
  public ParticleTuple nextAcl(ParticleTuple acl) {
    long cPtr = libparticleJNI.ParticlePacket_nextAcl(swigCPtr, this, ParticleTuple.getCPtr(acl), acl);
    return (cPtr == 0) ? null : new ParticleTuple(cPtr, true);
  }

  /**
   * Follows the same pattern filtered by data: call findFirstAcl(data), then findNextAcl with the
   * last tuple found, until null comes back.
   */
  public ParticleTuple findFirstAcl(String data) {
    long cPtr = libparticleJNI.ParticlePacket_findFirstAcl(swigCPtr, this, data);
    return (cPtr == 0) ? null : new ParticleTuple(cPtr, true);
  }

  public ParticleTuple findNextAcl(ParticleTuple acl) {
    long cPtr = libparticleJNI.ParticlePacket_findNextAcl(swigCPtr, this, ParticleTuple.getCPtr(acl), acl);
    return (cPtr == 0) ? null : new ParticleTuple(cPtr, true);
  }

  /**
   * Removes the packet's tuple at the place the given tuple was returned from.
   */
  public void remove(ParticleTuple acl) {
    libparticleJNI.ParticlePacket_remove(swigCPtr, this, ParticleTuple.getCPtr(acl), acl);
  }

}
