/*
 * Contract for a form field type. It renders the field as HTML, serializes its settings to a
 * string and restores them, and lists its script and style dependencies. It also describes itself
 * for the GWT client and reads the submitted value from a request, either as text or as a general
 * object.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

import javax.servlet.http.HttpServletRequest;

public interface IFieldEditType {
	public void setEditTypeContext(EditTypeContext context);
	public String getHTML(boolean editable,boolean containHidden,String id, Object value);

	public String encodeAsString();

	public void decodeFromString(String editType);

	public String[] getDependJsUrls() ;

	public String[] getDependCssUrls() ;
	
	public IGwtEditTypeDefine adaptToGwtEditType();
	
	public String parseRequest(String id, HttpServletRequest request) throws InvalidEditValueException;
	
	public Object parseGeneralRequest(String id, HttpServletRequest request) throws InvalidEditValueException;
}
