/*
 * Handle to a native socket for particle packets. Setters configure addresses, id, location,
 * retries, options and the ack and duplicate counts. Packets then move through the send and
 * receive methods, and raw arrays through sendRaw and receiveRaw. Buffers and files go out through
 * sendBuffer and sendFile, and a send is tracked by its id with getSendStatus and released with
 * deleteSendContext. Several calls take a second socket, sendSock, passed as its own pointer.
 */
package edu.zendalix.particles.libParticle;

public class ParticleSocket {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ParticleSocket(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParticleSocket obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * This never calls close; it only frees the owned native object and zeroes the pointer, once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libparticleJNI.delete_ParticleSocket(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The two constructors reach different native constructors by argument count, and both own the
   * result.
   */
  public ParticleSocket(long options) {
    this(libparticleJNI.new_ParticleSocket__SWIG_0(options), true);
  }

  public ParticleSocket(long domain, long type, long protocol) {
    this(libparticleJNI.new_ParticleSocket__SWIG_1(domain, type, protocol), true);
  }

  /**
   * close is separate from delete: afterwards the wrapper still holds its pointer, so delete is
   * still needed to free the native object.
   */
  public void close() {
    libparticleJNI.ParticleSocket_close(swigCPtr, this);
  }

  public long getFD() {
    return libparticleJNI.ParticleSocket_getFD(swigCPtr, this);
  }

  public int getPort() {
    return libparticleJNI.ParticleSocket_getPort(swigCPtr, this);
  }

  public short getLastSeq() {
    return libparticleJNI.ParticleSocket_getLastSeq(swigCPtr, this);
  }

  public void describe() {
    libparticleJNI.ParticleSocket_describe(swigCPtr, this);
  }

  public void setIpDest(String ipDest) {
    libparticleJNI.ParticleSocket_setIpDest(swigCPtr, this, ipDest);
  }

  public void setIpDestAll() {
    libparticleJNI.ParticleSocket_setIpDestAll(swigCPtr, this);
  }

  public void setIpSrcAll() {
    libparticleJNI.ParticleSocket_setIpSrcAll(swigCPtr, this);
  }

  public void setIpSrc(String ipSrc) {
    libparticleJNI.ParticleSocket_setIpSrc(swigCPtr, this, ipSrc);
  }

  public void setId(ParticleSrcId id) {
    libparticleJNI.ParticleSocket_setId(swigCPtr, this, ParticleSrcId.getCPtr(id), id);
  }

  /**
   * Each call returns a new owning ParticleSrcId, or null for a 0 pointer.
   */
  public ParticleSrcId getID() {
    long cPtr = libparticleJNI.ParticleSocket_getID(swigCPtr, this);
    return (cPtr == 0) ? null : new ParticleSrcId(cPtr, true);
  }

  public void setLoc(ParticleLocation loc) {
    libparticleJNI.ParticleSocket_setLoc(swigCPtr, this, ParticleLocation.getCPtr(loc), loc);
  }

  public void setRetry(short num, long timeout) {
    libparticleJNI.ParticleSocket_setRetry(swigCPtr, this, num, timeout);
  }

  public void setOptions(int options, int value) {
    libparticleJNI.ParticleSocket_setOptions(swigCPtr, this, options, value);
  }

  public void setLastAcks(int num) {
    libparticleJNI.ParticleSocket_setLastAcks(swigCPtr, this, num);
  }

  public void setLastDups(int num) {
    libparticleJNI.ParticleSocket_setLastDups(swigCPtr, this, num);
  }

  public int getNumOfInterfaces() {
    return libparticleJNI.ParticleSocket_getNumOfInterfaces(swigCPtr, this);
  }

  /**
   * Unlike the other setters, this returns an int taken straight from native code.
   */
  public int setNumOfInterfaces(int num) {
    return libparticleJNI.ParticleSocket_setNumOfInterfaces(swigCPtr, this, num);
  }

  public long getTimeout() {
    return libparticleJNI.ParticleSocket_getTimeout(swigCPtr, this);
  }

  /**
   * sendSock may be null, which passes pointer 0. A result arrives as a new owning packet, and a 0
   * pointer becomes null, so callers must check for null.
   */
  public ParticlePacket receive(ParticleSocket sendSock) {
    long cPtr = libparticleJNI.ParticleSocket_receive(swigCPtr, this, ParticleSocket.getCPtr(sendSock), sendSock);
    return (cPtr == 0) ? null : new ParticlePacket(cPtr, true);
  }

  public ParticlePacket receiveFiltered(ParticleSocket sendSock, ParticleFilter filter) {
    long cPtr = libparticleJNI.ParticleSocket_receiveFiltered(swigCPtr, this, ParticleSocket.getCPtr(sendSock), sendSock, ParticleFilter.getCPtr(filter), filter);
    return (cPtr == 0) ? null : new ParticlePacket(cPtr, true);
  }

  /**
   * buffsize is passed separately from data, so nothing here checks it against data.length; the
   * int result is returned unchanged.
   */
  public int receiveRaw(short[] data, long buffsize) {
    return libparticleJNI.ParticleSocket_receiveRaw(swigCPtr, this, data, buffsize);
  }

  /**
   * timeout and the int result pass through unchanged, and Java sets no unit.
   */
  public int select(int timeout) {
    return libparticleJNI.ParticleSocket_select(swigCPtr, this, timeout);
  }

  public void send(ParticlePacket packet) {
    libparticleJNI.ParticleSocket_send(swigCPtr, this, ParticlePacket.getCPtr(packet), packet);
  }

  public void sendAddressed(ParticlePacket packet, ParticleSrcId srcId) {
    libparticleJNI.ParticleSocket_sendAddressed(swigCPtr, this, ParticlePacket.getCPtr(packet), packet, ParticleSrcId.getCPtr(srcId), srcId);
  }

  /**
   * Unlike send, this takes a second socket and a target id, each passed as a pointer, or 0 when
   * null.
   */
  public void sendAcked(ParticleSocket sendSock, ParticlePacket packet, ParticleSrcId srcId) {
    libparticleJNI.ParticleSocket_sendAcked(swigCPtr, this, ParticleSocket.getCPtr(sendSock), sendSock, ParticlePacket.getCPtr(packet), packet, ParticleSrcId.getCPtr(srcId), srcId);
  }

  public void sendRaw(short[] data) {
    libparticleJNI.ParticleSocket_sendRaw(swigCPtr, this, data);
  }

  /**
   * sendBuffer and sendFile both return an int from native code, and getSendStatus and
   * deleteSendContext each take an int sendId.
   */
  public int sendBuffer(ParticleSocket sendSock, short[] data, ParticleSrcId srcId, String metadata) {
    return libparticleJNI.ParticleSocket_sendBuffer(swigCPtr, this, ParticleSocket.getCPtr(sendSock), sendSock, data, ParticleSrcId.getCPtr(srcId), srcId, metadata);
  }

  public int sendFile(ParticleSocket sendSock, String filename, ParticleSrcId srcId, String metadata) {
    return libparticleJNI.ParticleSocket_sendFile(swigCPtr, this, ParticleSocket.getCPtr(sendSock), sendSock, filename, ParticleSrcId.getCPtr(srcId), srcId, metadata);
  }

  /**
   * P_SOCKET_SENDSTATUS holds the named send status values.
   */
  public int getSendStatus(int sendId) {
    return libparticleJNI.ParticleSocket_getSendStatus(swigCPtr, this, sendId);
  }

  public void deleteSendContext(int sendId) {
    libparticleJNI.ParticleSocket_deleteSendContext(swigCPtr, this, sendId);
  }

}
