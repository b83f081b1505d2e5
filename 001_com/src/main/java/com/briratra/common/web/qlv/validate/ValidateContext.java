package com.briratra.common.web.qlv.validate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Carries the form bean, the request and a modify flag for a validation run, and is handed to
 * validators through setValidateContext.
 */
public class ValidateContext {
	private Object form;
	private HttpServletRequest request;
	private boolean modifyFlag = false;

	public boolean isModifyFlag() {
		return modifyFlag;
	}
	public void setModifyFlag(boolean modifyFlag) {
		this.modifyFlag = modifyFlag;
	}
	public Object getForm() {
		return form;
	}
	public void setForm(Object form) {
		this.form = form;
	}

	public String getProperty(String name){
		try {
			// BeanUtils returns the property as a String. Any exception, such as one from a
			// missing property, yields null.
			return BeanUtils.getProperty(form, name);
		} catch (Exception e) {
			return null;
		}
		
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
}
