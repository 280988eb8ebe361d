/*
 * Describes five boolean display properties of Console to bean introspection. Each name is bound
 * to the getShow and setShow methods Console declares, such as getShowSeqNr and setShowSeqNr.
 */
package edu.zendalix.particles.pComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ConsoleBeanInfo extends SimpleBeanInfo {
	private static final Class _beanClass = Console.class;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor showSeqNr = null;
		PropertyDescriptor showSrcId = null;
		PropertyDescriptor showLocation = null;
		PropertyDescriptor showAcl = null;
		PropertyDescriptor showTime = null;

		try {
			showSeqNr = new PropertyDescriptor("showSeqNr", _beanClass);
			showLocation = new PropertyDescriptor("showLocation", _beanClass);
			showSrcId = new PropertyDescriptor("showSourceId", _beanClass);
			showAcl = new PropertyDescriptor("showAclTuples", _beanClass);
			showTime = new PropertyDescriptor("showTimeStamp", _beanClass);

			// Tools listing these properties follow this array order, not the order the
			// descriptors were built in.
			return new PropertyDescriptor[] { showSeqNr, showLocation, showSrcId, showTime, showAcl };
		} catch (IntrospectionException ex) {
			// getPropertyDescriptors cannot throw IntrospectionException, so a name without
			// matching accessors surfaces as an Error.
			throw new Error(ex.toString());
		}
	}
}
