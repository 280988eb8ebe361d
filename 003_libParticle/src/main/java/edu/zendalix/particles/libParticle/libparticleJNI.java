/*
 * Declares every native entry point the wrapper classes call, and its static initializer loads the
 * platform library before any of them can run. The library is taken from the classpath when
 * present: it is loaded in place from a plain file, or copied out of an archive into a directory
 * under the user's home and loaded there. Otherwise the JVM library path is searched. Calls on an
 * object take its raw native address as a long plus its Java wrapper, and constructors return a
 * new address that a wrapper adopts.
 */
package edu.zendalix.particles.libParticle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/*
 * This class loads the library.
 * Besides that its the Layer between native Code and Java Code.
 */
class libparticleJNI {

	static { //Loads the library if java completely loaded the class.
		// mapLibraryName adds the platform's prefix and suffix, for example libparticleJava.so on
		// Linux or particleJava.dll on Windows, so one lookup matches the file packed for the
		// running system.
		final String libname = System.mapLibraryName("particleJava");
		try {
			// Looks for the library as a classpath resource first. A null result means it is not
			// packaged, and loading falls back to the directories in java.library.path.
			final URL lib = libparticleJNI.class.getClassLoader()
					.getResource(libname);
			if (lib == null) {
				System.loadLibrary("particleJava");
			} else {
				// A file URL points at a real file on disk, so the library can be loaded where it
				// lies. Converting through the URI gives the absolute path that System.load
				// requires.
				if ("file".equals(lib.getProtocol())) {
					System.load(new File(lib.toURI()).getPath());
				} else {
					// Any other protocol, such as an entry inside a jar, cannot be handed to
					// System.load, which needs a file on disk. So the bytes are copied to a fixed
					// name under .teco in the user's home directory.
					final String sep = File.separator;
					final String startDir = System.getProperty("user.home")
							+ sep + ".teco";
					final String filename = startDir + sep + libname;

					// mkdirs returns false when the directory already exists, and that result is
					// not checked. A directory that cannot be made surfaces as an exception from
					// createTempFile instead.
					new File(startDir).mkdirs();

					final InputStream is = lib.openStream();

					// Every class load copies the resource to a new file, which then replaces the
					// old copy, so a copy that another program has loaded stays as it is.
					final File copy = File.createTempFile(libname, null, new File(startDir));
					final FileOutputStream os = new FileOutputStream(copy);
					// Copies in 256-byte chunks. read returns -1 only at end of stream, and each
					// round writes the s bytes actually read, which may be fewer than 256.
					final byte[] buffer = new byte[256];
					int s = 0;
					while ((s = is.read(buffer)) != -1) {
						os.write(buffer, 0, s);
					}
					os.close();
					is.close();
					// REPLACE_EXISTING overwrites an earlier copy, and ATOMIC_MOVE makes the new
					// file appear under the final name in one step. If the file system cannot move
					// atomically, the move throws, and the catch below turns that into a process
					// exit.
					Files.move(copy.toPath(), new File(filename).toPath(),
							StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

					// Loads from the final name rather than the temporary one, so the loaded path
					// is the same on every run.
					System.load(filename);
				}
			}
		} catch (Throwable e) {
			System.err.println("Native Code failed to load.");
			System.err
					.println("Either put the "
							+ libname
							+ " file into a directory, which you "
							+ "specified with the -Djava.library.path=<directory> argument to "
							+ "the java interpreter. Or put it into the classpath or put it "
							+ "into the libparticleJava.jar file");
			System.exit(1);
		}
	}

	/**
	 * The __SWIG_n suffixes tell apart overloads of one native constructor, here the short-array
	 * and String forms. Each new_ function returns the address of a newly created native object as
	 * a long.
	 */
	public final static native long new_ParticleSrcId__SWIG_0(short[] jarg1);

	public final static native long new_ParticleSrcId__SWIG_1(String jarg1);

	/**
	 * delete_ functions take only the address, because the wrappers call them from delete after
	 * checking ownership there, as ParticleTuple.delete and ParticleUtil.delete do.
	 */
	public final static native void delete_ParticleSrcId(long jarg1);

	/**
	 * In calls on an object, jarg1 is the native address and jarg1_ the Java wrapper it came from.
	 * Passing the wrapper keeps it reachable for the length of the native call, so its finalizer
	 * cannot free the native object mid-call.
	 */
	public final static native long ParticleSrcId_toFilter(long jarg1,
			ParticleSrcId jarg1_);

	public final static native short[] ParticleSrcId_toArray(long jarg1,
			ParticleSrcId jarg1_);

	/**
	 * Object arguments arrive in the same address-then-wrapper pairs, here as jarg2 and jarg2_.
	 */
	public final static native int ParticleSrcId_id_equals(long jarg1,
			ParticleSrcId jarg1_, long jarg2, ParticleSrcId jarg2_);

	public final static native int ParticleSrcId_hashCode(long jarg1,
			ParticleSrcId jarg1_);

	public final static native String ParticleSrcId_toString(long jarg1,
			ParticleSrcId jarg1_);

	public final static native long new_ParticleLocation__SWIG_0(
			short[] jarg1);

	public final static native long new_ParticleLocation__SWIG_1(
			String jarg1);

	public final static native void delete_ParticleLocation(long jarg1);

	public final static native long ParticleLocation_toFilter(long jarg1,
			ParticleLocation jarg1_);

	public final static native short[] ParticleLocation_toArray(long jarg1,
			ParticleLocation jarg1_);

	public final static native String ParticleLocation_toString(long jarg1,
			ParticleLocation jarg1_);

	public final static native short[] ParticleLocation_getRoot(long jarg1,
			ParticleLocation jarg1_);

	public final static native String ParticleLocation_getNode(long jarg1,
			ParticleLocation jarg1_, int jarg2);

	public final static native int ParticleLocation_getX(long jarg1,
			ParticleLocation jarg1_);

	public final static native int ParticleLocation_getY(long jarg1,
			ParticleLocation jarg1_);

	public final static native int ParticleLocation_getZ(long jarg1,
			ParticleLocation jarg1_);

	public final static native short ParticleLocation_getDeviation(long jarg1,
			ParticleLocation jarg1_);

	public final static native String ParticleLocation_toWKT(long jarg1,
			ParticleLocation jarg1_);

	/**
	 * Each _get function returns a constant defined in the native library. The value lives there,
	 * and every call reads it again from native code rather than from a Java field.
	 */
	public final static native int FILTER_TYPE_LOCATION_get();

	public final static native int FILTER_TYPE_ID_get();

	public final static native int FILTER_TYPE_ACL_get();

	public final static native int FILTER_TYPE_ACL_POSITION_get();

	public final static native int FILTER_TYPE_FILTER_get();

	public final static native int FILTER_TYPE_MASK_get();

	public final static native int FILTER_CONCAT_AND_get();

	public final static native int FILTER_CONCAT_OR_get();

	public final static native int FILTER_CONCAT_MASK_get();

	public final static native int FILTER_MODE_WILDCARD_get();

	public final static native int FILTER_MODE_NOT_get();

	public final static native long new_ParticleFilter(String jarg1);

	public final static native void delete_ParticleFilter(long jarg1);

	public final static native void ParticleFilter_add(long jarg1,
			ParticleFilter jarg1_, int jarg2, long jarg3);

	public final static native void ParticleFilter_add_str(long jarg1,
			ParticleFilter jarg1_, String jarg2, String jarg3);

	public final static native int ParticleFilter_apply(long jarg1,
			ParticleFilter jarg1_, long jarg2, ParticlePacket jarg2_);

	public final static native void ParticleFilter_describe(long jarg1,
			ParticleFilter jarg1_);

	public final static native long ParticleFilter_toFilter(long jarg1,
			ParticleFilter jarg1_);

	public final static native long new_ParticlePacket();

	public final static native void delete_ParticlePacket(long jarg1);

	public final static native void ParticlePacket_describe(long jarg1,
			ParticlePacket jarg1_);

	public final static native void ParticlePacket_aclAdd(long jarg1,
			ParticlePacket jarg1_, String jarg2, short[] jarg3, int jarg4);

	public final static native void ParticlePacket_add(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleTuple jarg2_, int jarg3);

	public final static native void ParticlePacket_parse(long jarg1,
			ParticlePacket jarg1_, short[] jarg2);

	/**
	 * Getters that return an object, such as getLocation and getSrcId, return only an address.
	 * Whether a wrapper built from it owns that memory is decided on the Java side, as
	 * ParticleTuple.toFilter shows by passing false.
	 */
	public final static native long ParticlePacket_getLocation(long jarg1,
			ParticlePacket jarg1_);

	public final static native long ParticlePacket_getSrcId(long jarg1,
			ParticlePacket jarg1_);

	public final static native short ParticlePacket_getSeq(long jarg1,
			ParticlePacket jarg1_);

	public final static native short ParticlePacket_getAck(long jarg1,
			ParticlePacket jarg1_);

	public final static native void ParticlePacket_setLocation(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleLocation jarg2_);

	public final static native void ParticlePacket_setSrcId(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleSrcId jarg2_);

	public final static native void ParticlePacket_setSeq(long jarg1,
			ParticlePacket jarg1_, short jarg2);

	/**
	 * firstAcl and findFirstAcl take the packet alone or with a String, while nextAcl and
	 * findNextAcl also take a tuple pair. So a walk over a packet's tuples starts with the former
	 * and continues from a tuple already returned.
	 */
	public final static native long ParticlePacket_firstAcl(long jarg1,
			ParticlePacket jarg1_);

	public final static native long ParticlePacket_nextAcl(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleTuple jarg2_);

	public final static native long ParticlePacket_findFirstAcl(long jarg1,
			ParticlePacket jarg1_, String jarg2);

	public final static native long ParticlePacket_findNextAcl(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleTuple jarg2_);

	public final static native void ParticlePacket_remove(long jarg1,
			ParticlePacket jarg1_, long jarg2, ParticleTuple jarg2_);

	public final static native int SOCKET_CLEANFLAG_get();

	public final static native int SOCKET_BOUND_get();

	public final static native int SOCKET_AUTOACK_get();

	public final static native int SOCKET_RECV_ALL_get();

	public final static native int SOCKET_FRAG_get();

	public final static native int SOCKET_LOWFLAG_get();

	public final static native int SOCKET_BROADCAST_get();

	public final static native int SOCKET_BLOCKING_get();

	public final static native int SOCKET_FILTER_DUPS_get();

	public final static native int FRAG_STATEFLAG_get();

	public final static native int FRAG_ROLEFLAG_get();

	public final static native int FRAG_ACTIVE_get();

	public final static native int FRAG_FINISHED_get();

	public final static native int FRAG_ABORTED_get();

	public final static native int FRAG_SENDER_get();

	public final static native int FRAG_RECEIVER_get();

	public final static native int P_SEND_FINISHED_get();

	public final static native int P_SEND_ACTIVE_get();

	public final static native int P_SEND_ABORTED_get();

	/**
	 * Socket constructors take plain long values rather than wrapper pairs, and the three-argument
	 * form is a separate overload told apart by its suffix.
	 */
	public final static native long new_ParticleSocket__SWIG_0(long jarg1);

	public final static native long new_ParticleSocket__SWIG_1(long jarg1, long jarg2, long jarg3);

	public final static native void ParticleSocket_close(long jarg1,
			ParticleSocket jarg1_);

	public final static native long ParticleSocket_getFD(long jarg1,
			ParticleSocket jarg1_);

	public final static native int ParticleSocket_getPort(long jarg1,
			ParticleSocket jarg1_);

	public final static native short ParticleSocket_getLastSeq(long jarg1,
			ParticleSocket jarg1_);

	public final static native void ParticleSocket_describe(long jarg1,
			ParticleSocket jarg1_);

	public final static native void ParticleSocket_setIpDest(long jarg1,
			ParticleSocket jarg1_, String jarg2);

	public final static native void ParticleSocket_setIpDestAll(long jarg1,
			ParticleSocket jarg1_);

	public final static native void ParticleSocket_setIpSrcAll(long jarg1,
			ParticleSocket jarg1_);

	public final static native void ParticleSocket_setIpSrc(long jarg1,
			ParticleSocket jarg1_, String jarg2);

	public final static native void ParticleSocket_setId(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSrcId jarg2_);

	public final static native long ParticleSocket_getID(long jarg1,
			ParticleSocket jarg1_);

	public final static native void ParticleSocket_setLoc(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleLocation jarg2_);

	public final static native void ParticleSocket_setRetry(long jarg1,
			ParticleSocket jarg1_, short jarg2, long jarg3);

	public final static native void ParticleSocket_setOptions(long jarg1,
			ParticleSocket jarg1_, int jarg2, int jarg3);

	public final static native void ParticleSocket_setLastAcks(long jarg1,
			ParticleSocket jarg1_, int jarg2);

	public final static native void ParticleSocket_setLastDups(long jarg1,
			ParticleSocket jarg1_, int jarg2);

	public final static native int ParticleSocket_getNumOfInterfaces(
			long jarg1, ParticleSocket jarg1_);

	public final static native int ParticleSocket_setNumOfInterfaces(
			long jarg1, ParticleSocket jarg1_, int jarg2);

	public final static native long ParticleSocket_getTimeout(long jarg1,
			ParticleSocket jarg1_);

	/**
	 * receive and receiveFiltered return a raw address, so the result must be wrapped on the Java
	 * side before use. receiveFiltered also takes a filter pair after the second socket pair.
	 */
	public final static native long ParticleSocket_receive(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSocket jarg2_);

	public final static native long ParticleSocket_receiveFiltered(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSocket jarg2_,
			long jarg3, ParticleFilter jarg3_);

	public final static native int ParticleSocket_receiveRaw(long jarg1,
			ParticleSocket jarg1_, short[] jarg2, long jarg3);

	public final static native int ParticleSocket_select(long jarg1,
			ParticleSocket jarg1_, int jarg2);

	public final static native void ParticleSocket_send(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticlePacket jarg2_);

	public final static native void ParticleSocket_sendAddressed(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticlePacket jarg2_,
			long jarg3, ParticleSrcId jarg3_);

	public final static native void ParticleSocket_sendAcked(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSocket jarg2_,
			long jarg3, ParticlePacket jarg3_, long jarg4,
			ParticleSrcId jarg4_);

	public final static native void ParticleSocket_sendRaw(long jarg1,
			ParticleSocket jarg1_, short[] jarg2);

	/**
	 * sendBuffer and sendFile take the same arguments around their data, one a short array where
	 * the other takes a String, and both return an int.
	 */
	public final static native int ParticleSocket_sendBuffer(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSocket jarg2_,
			short[] jarg3, long jarg4, ParticleSrcId jarg4_, String jarg5);

	public final static native int ParticleSocket_sendFile(long jarg1,
			ParticleSocket jarg1_, long jarg2, ParticleSocket jarg2_,
			String jarg3, long jarg4, ParticleSrcId jarg4_, String jarg5);

	public final static native int ParticleSocket_getSendStatus(long jarg1,
			ParticleSocket jarg1_, int jarg2);

	public final static native void ParticleSocket_deleteSendContext(
			long jarg1, ParticleSocket jarg1_, int jarg2);

	/**
	 * Socket deletion works like the other delete_ functions and takes only the address.
	 */
	public final static native void delete_ParticleSocket(long jarg1);

	/**
	 * These three overloads back ParticleTuple's three public constructors: the String form, the
	 * String-and-array form and the String-and-long form.
	 */
	public final static native long new_ParticleTuple__SWIG_0(String jarg1);

	public final static native long new_ParticleTuple__SWIG_1(String jarg1,
			short[] jarg2);

	public final static native long new_ParticleTuple__SWIG_2(String jarg1,
			long jarg2);

	public final static native int ParticleTuple_length(long jarg1,
			ParticleTuple jarg1_);

	/**
	 * Returns an int, which ParticleTuple.equals reads as equal only when it is 0.
	 */
	public final static native int ParticleTuple_tuple_equals(long jarg1,
			ParticleTuple jarg1_, long jarg2, ParticleTuple jarg2_);

	public final static native short ParticleTuple_getAclByte(long jarg1,
			ParticleTuple jarg1_, int jarg2);

	public final static native void ParticleTuple_setAclByte(long jarg1,
			ParticleTuple jarg1_, short jarg2, int jarg3);

	/**
	 * Feeds ParticleTuple.hashCode, so it must return the same string for any two tuples that
	 * tuple_equals reports as equal.
	 */
	public final static native String ParticleTuple_getAclType(long jarg1,
			ParticleTuple jarg1_);

	public final static native short[] ParticleTuple_toArray(long jarg1,
			ParticleTuple jarg1_);

	public final static native long ParticleTuple_toFilter(long jarg1,
			ParticleTuple jarg1_);

	public final static native String ParticleTuple_toString(long jarg1,
			ParticleTuple jarg1_);

	public final static native void delete_ParticleTuple(long jarg1);

	public final static native long new_ParticleUtil();

	public final static native void delete_ParticleUtil(long jarg1);

	public final static native void ParticleUtil_crc16Append(long jarg1,
			ParticleUtil jarg1_, short[] jarg2);

	public final static native int ParticleUtil_crc16Check(long jarg1,
			ParticleUtil jarg1_, short[] jarg2);

	public final static native short[] ParticleUtil_str2acl(long jarg1,
			ParticleUtil jarg1_, String jarg2);

	public final static native String ParticleUtil_acl2str(long jarg1,
			ParticleUtil jarg1_, short[] jarg2);

	/**
	 * fetch takes a Java long array, which reaches native code by reference, so any values written
	 * into it are visible to the caller after the call.
	 */
	public final static native void delete_ParticleQuery(long jarg1);

	public final static native long ParticleQuery_fetch(long jarg1,
			ParticleQuery jarg1_, long[] jarg2);

	public final static native long new_ParticleQuery();

	public final static native long new_ParticleDatabase__SWIG_0(
			String jarg1, String jarg2);

	public final static native long new_ParticleDatabase__SWIG_1(
			String jarg1);

	public final static native void delete_ParticleDatabase(long jarg1);

	/**
	 * add__SWIG_1 takes an extra int after the packet pair. The two overloads let the Java side
	 * leave that int out.
	 */
	public final static native void ParticleDatabase_add__SWIG_0(long jarg1,
			ParticleDatabase jarg1_, long jarg2, ParticlePacket jarg2_);

	public final static native void ParticleDatabase_add__SWIG_1(long jarg1,
			ParticleDatabase jarg1_, long jarg2, ParticlePacket jarg2_,
			int jarg3);

	/**
	 * queryFiltered and query__SWIG_0 take two ints, and query__SWIG_1 takes none. All three
	 * return a raw address that a Java wrapper must adopt.
	 */
	public final static native long ParticleDatabase_queryFiltered(
			long jarg1, ParticleDatabase jarg1_, long jarg2,
			ParticleFilter jarg2_, int jarg3, int jarg4);

	public final static native long ParticleDatabase_query__SWIG_0(
			long jarg1, ParticleDatabase jarg1_, int jarg2, int jarg3);

	public final static native long ParticleDatabase_query__SWIG_1(
			long jarg1, ParticleDatabase jarg1_);
}
