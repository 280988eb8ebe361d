/*
 * Describes SocketThread to JavaBeans introspection as one event set, shown as "Packet Received",
 * and four properties. Each call builds new descriptors. An IntrospectionException, raised when
 * the expected methods are not found on SocketThread, becomes an Error.
 */
package edu.zendalix.particles.pComponent;

import edu.zendalix.particles.pComponent.io.ParticlePacketListener;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SocketThreadBeanInfo extends SimpleBeanInfo {

	private static final Class beanClass = SocketThread.class;

	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// Following the simple bean event pattern, the set name "particlePackets" means
			// SocketThread needs addParticlePacketsListener and removeParticlePacketsListener, and
			// the listener method takes a ParticlePacketsEvent.
			EventSetDescriptor particlePacket = new EventSetDescriptor(
					beanClass, "particlePackets",
					ParticlePacketListener.class, "particlePackets");

			particlePacket.setDisplayName("Packet Received");

			return new EventSetDescriptor[] { particlePacket };
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {

			// Each property needs a getter (or an is-getter for a boolean) and a setter named
			// after it on SocketThread.
			PropertyDescriptor recvPortDescriptor = new PropertyDescriptor(
					"recvPort", beanClass);

			PropertyDescriptor sendPortDescriptor = new PropertyDescriptor(
					"sendPort", beanClass);

			PropertyDescriptor receivingDescriptor = new PropertyDescriptor(
					"receiving", beanClass);

			PropertyDescriptor updateDelayDescriptor = new PropertyDescriptor(
					"updateDelay", beanClass);

			return new PropertyDescriptor[] { recvPortDescriptor,
					sendPortDescriptor, receivingDescriptor,
					updateDelayDescriptor };
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}
}
