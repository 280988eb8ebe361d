/*
 * Tells bean introspection which Scope properties to expose and in what order, with resolution
 * first and the Y bounds last.
 */
package edu.zendalix.particles.pComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ScopeBeanInfo extends SimpleBeanInfo {
	private static final Class _beanClass = Scope.class; 	
	
	public PropertyDescriptor[] getPropertyDescriptors(){
		try {
			//Create descriptors for each property.   
			PropertyDescriptor drawImpulses 	= new PropertyDescriptor("drawImpulses",	_beanClass);
			// PropertyDescriptor capitalizes the name to find the accessors, so the leading
			// capital still resolves to isDrawContinious and setDrawContinious.
			PropertyDescriptor drawContinious 	= new PropertyDescriptor("DrawContinious",	_beanClass);
			// The display name holds a space and a unit, so the getter and setter are named
			// explicitly instead of being derived from it.
			PropertyDescriptor resolution		= new PropertyDescriptor("resolution [ms]",	_beanClass,"getResolution","setResolution");
			PropertyDescriptor minY				= new PropertyDescriptor("minY",			_beanClass);
			PropertyDescriptor maxY				= new PropertyDescriptor("maxY",			_beanClass);
			PropertyDescriptor drawXGrid		= new PropertyDescriptor("DrawXGrid",		_beanClass);
			PropertyDescriptor drawYGrid		= new PropertyDescriptor("DrawYGrid",		_beanClass);
			
			return new PropertyDescriptor[] { resolution, drawImpulses, drawContinious, drawXGrid, drawYGrid, minY, maxY};
		} catch (IntrospectionException e) {
			// An accessor that cannot be found becomes an Error at the moment the descriptors are
			// requested.
			throw new Error(e.toString());
		}
	}

	
}
