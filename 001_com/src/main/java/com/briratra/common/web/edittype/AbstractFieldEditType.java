/*
 * Base class giving edit types their defaults: no extra CSS or JS dependencies, a plain input
 * definition for the GWT client, and request parsing that reads the one parameter named by the
 * field id. parseGeneralRequest goes through parseRequest, so a subclass that overrides only
 * parseRequest changes both paths.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractFieldEditType implements IFieldEditType{
	public String[] getDependCssUrls(){
		return null;
	}

	public String[] getDependJsUrls(){
		return null;
	}

	public IGwtEditTypeDefine adaptToGwtEditType() {
		return new InputGwtEditTypeDefine();
	}
	
	/**
	 * 对于文件类等不能简单返回文本的类型，通过重写此方法以达到适配效果
	 */
	public Object parseGeneralRequest(String id, HttpServletRequest request) throws InvalidEditValueException {
		return parseRequest(id, request);
	}
	
	/**
	 * Following HttpServletRequest.getParameter, this yields null when the request has no
	 * parameter with this id.
	 */
	public String parseRequest(String id, HttpServletRequest request) throws InvalidEditValueException{
		return request.getParameter(id);
	}
	
	protected EditTypeContext editTypeContext;
	public EditTypeContext getEditTypeContext(){
		return editTypeContext;
	}

	public void setEditTypeContext(EditTypeContext editTypeContext) {
		this.editTypeContext = editTypeContext;
	}
	
}
