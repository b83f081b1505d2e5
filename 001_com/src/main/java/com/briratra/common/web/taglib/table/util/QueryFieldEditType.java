/*
 * Base class for query-field edit types that render HTML inputs and read their values back from
 * the request. It holds the display size, maximum length, initial value and the QEditTypeData
 * whose properties subclasses read through getPropValue. Property values written as ${name} are
 * resolved through a value provider, first one registered in ProviderPool under that name,
 * otherwise a new instance of the class so named. List and name/value providers are found the same
 * way from the className property.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.taglib.query.IQEditType;
import com.briratra.common.web.taglib.query.QEditTypeData;

import javax.servlet.http.HttpServletRequest;

public abstract class QueryFieldEditType implements IQEditType{
	
	/**
	 * The constructors without sizes set -1, meaning unset; subclasses write the attribute only
	 * when the value is positive.
	 */
	protected int size;
	protected int maxLength;

	protected String value;
	
	protected QEditTypeData editTypeData;
	
	/**
	 * Returns the raw request parameter named by the id, so null when it is absent.
	 */
	public String parseRequest(HttpServletRequest request, String id) {
		return request.getParameter(id);
	}

	public IGwtEditTypeDefine adaptToGwtEditType() {
		return new InputGwtEditTypeDefine();
	}

	/**
	 * Ignores the request and delegates to the two-argument getHTML of the subclass.
	 */
	public String getHTML(String id, String value,HttpServletRequest request) {
		return getHTML(id,value);
	}

	
	/**
	 * Returns plain property values as they are and resolves ${...} values through a provider; a
	 * missing property, a load or instantiation failure, or a provider of the wrong type all give
	 * null.
	 */
	protected String getPropValue(QEditTypeData data,String name){
		String value=null;
		try {
			value = data.getProp(name);
		} catch (Exception ee) {
			return null;
		}
		if (value==null)
			return null;
		else{
			if (value.startsWith("${") && value.endsWith("}")==true){
				//获取provider值
				String className=value.substring(2);
				try {
					// substring(2) removed the ${ and this removes the closing brace, so ${Foo}
					// becomes Foo.
					className=className.substring(0,className.length()-1);
					
					if(ProviderPool.exist(className)){
						//有
						return ((IValueProvider)ProviderPool.getProvider(className)).getValue();
					}else{
						// Without a pooled instance, a new provider is created by reflection on
						// every call, which needs an accessible no-argument constructor.
						IValueProvider valueProvider=(IValueProvider)Class.forName(className).newInstance();
						return valueProvider.getValue();
					}
					
				} catch (Exception ex) {
					return null;
				}
			}else{
				return value;
			}
		}
	}
	
	/**
	 * The className property is used as a plain provider name, not in ${...} form; an absent
	 * property or any load or cast failure gives null.
	 */
	protected IValueListProvider getValueList(QEditTypeData data){
		String value=null;
		try {
			value = data.getProp("className");
		} catch (Exception ee) {
			return null;
		}
		if (value==null)
			return null;
		else{
			try {
				//get list value
				if(ProviderPool.exist(value)){
					return (IValueListProvider)ProviderPool.getProvider(value);
				}else{
					return (IValueListProvider)Class.forName(value).newInstance();
				}
			} catch (Exception ex) {
				return null;
			}
		}
	}
	
	/**
	 * Found like the value list, but a failure also prints its stack trace before returning null.
	 */
	protected INameValuesPairProvider getNameValuesPair(QEditTypeData data){
		String value=null;
		try {
			value = data.getProp("className");
		} catch (Exception ee) {
			return null;
		}
		if (value==null)
			return null;
		else{
			try {
				//get list value
				if(ProviderPool.exist(value)){
					return (INameValuesPairProvider)ProviderPool.getProvider(value);
				}else{
					return (INameValuesPairProvider)Class.forName(value).newInstance();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
	}

	
	public QEditTypeData getEditTypeData() {
		return editTypeData;
	}

	public void setEditTypeData(QEditTypeData editTypeData) {
		this.editTypeData = editTypeData;
	}


	/**
	 * Starts with size and maxLength at -1 and an empty value, so neither attribute is written
	 * until they are set.
	 */
	public QueryFieldEditType() {
		size=-1;
		maxLength=-1;
		value="";
	}



	public QueryFieldEditType(String value) {
		this.size=-1;
		this.maxLength=-1;
		
		this.value=value;
	}

	public QueryFieldEditType(String value,int size,int maxLength) {
		this.size=size;
		this.maxLength=maxLength;
		
		this.value=value;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
