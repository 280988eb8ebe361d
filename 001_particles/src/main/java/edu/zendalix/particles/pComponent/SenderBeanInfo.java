/*
 * Lists the Sender properties a bean editor shows: the two send modes, the retry count and the
 * timeout.
 */
package edu.zendalix.particles.pComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SenderBeanInfo extends SimpleBeanInfo {
	private static final Class _beanClass = Sender.class; 	
	
	public PropertyDescriptor[] getPropertyDescriptors(){
		try {
			//Create descriptors for each property.   
			PropertyDescriptor acked 	= new PropertyDescriptor("sendAcked",		_beanClass);
			PropertyDescriptor retries	= new PropertyDescriptor("retries",			_beanClass);
			PropertyDescriptor adressed = new PropertyDescriptor("sendAdressed",	_beanClass);
			// The display name carries a unit, so getTimeout and setTimeout are named explicitly.
			// Setting the timeout this way also pushes the retries and timeout to the socket.
			PropertyDescriptor timeout	= new PropertyDescriptor("timeout [ms]", 	_beanClass, "getTimeout", "setTimeout");
				
			return new PropertyDescriptor[] { acked, retries, adressed, timeout };
		} catch (IntrospectionException e) {
			// Any introspection failure becomes an Error when the descriptors are requested.
			throw new Error(e.toString());
		}
	}
}
