/*
 * Wraps another edit type and passes every interface method through to it. A subclass can
 * therefore override only the calls it changes and inherit the rest from the wrapped instance. The
 * wrapper keeps no state beyond the wrapped reference, so setEditTypeContext, for example, sets
 * the context on the wrapped type, not on the wrapper.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

import javax.servlet.http.HttpServletRequest;

public class FilterEditType implements IFieldEditType {
	protected IFieldEditType realEditType;

	public String[] getDependCssUrls() {
		return realEditType.getDependCssUrls();
	}

	public String[] getDependJsUrls() {
		return realEditType.getDependJsUrls();
	}

	protected IFieldEditType getRealEditType() {
		return realEditType;
	}

	/**
	 * realEditType must not be null, because every method dereferences it.
	 */
	public FilterEditType(IFieldEditType realEditType) {
		this.realEditType = realEditType;
	}

	public void decodeFromString(String editType) {
		realEditType.decodeFromString(editType);
	}

	public String encodeAsString() {
		return realEditType.encodeAsString();
	}

	public String getHTML(boolean editable, boolean containHidden,
			String id, Object value) {
		return realEditType.getHTML(editable, containHidden, id, value);
	}
	
	public IGwtEditTypeDefine adaptToGwtEditType(){
		return realEditType.adaptToGwtEditType();
	}

	public String parseRequest(String id, HttpServletRequest request)
			throws InvalidEditValueException {
		return realEditType.parseRequest(id, request);
	}

	public void setEditTypeContext(EditTypeContext context) {
		realEditType.setEditTypeContext(context);
	}

	public Object parseGeneralRequest(String id, HttpServletRequest request) throws InvalidEditValueException{
		return realEditType.parseGeneralRequest(id, request);
	}
}
