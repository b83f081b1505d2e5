/*
 * Wraps another edit type and renders it with one property of the value rather than the whole
 * value. The property is read by its simple name through commons-beanutils.
 */
package com.briratra.common.web.edittype;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public class ObjectConvertFilter extends FilterEditType{

	private String propId;

	public ObjectConvertFilter( IFieldEditType realEditType, String propId ){
		super( realEditType );
		this.propId = propId;
	}

	public String getHTML( boolean editable , boolean containHidden , String id , Object value ) {
		Object newfilter = null;
		if( value != null ){
			try {
				// On any reflection failure the trace is printed and null is passed on, so the
				// wrapped type renders as if no value were given.
				newfilter = PropertyUtils.getSimpleProperty( value,propId );
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return getRealEditType().getHTML( editable , containHidden , id , newfilter );
	}

}
