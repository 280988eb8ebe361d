/*
 * Exposes only the codFile property of OtDebug to bean introspection, so builder tools see just
 * that property, read and written through getCodFile and setCodFile.
 */
package edu.zendalix.particles.pComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OtDebugBeanInfo extends SimpleBeanInfo {

	/** The bean class. */
	private static final Class _beanClass = OtDebug.class;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor codFile = null;
		try {
			codFile = new PropertyDescriptor("codFile", _beanClass);
			return new PropertyDescriptor[] { codFile };
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
	}
}
