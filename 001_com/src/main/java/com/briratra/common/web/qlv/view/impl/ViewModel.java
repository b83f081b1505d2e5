/*
 * Holds the data for one page: an ordered list of view parts, a data bean supplying field values,
 * and header, footer and script text. getFieldData reads a value by field id from either a Map or
 * a bean property. adaptToGwt converts every part and gathers, for each field id in each part, the
 * bean value as a string into one map on the client-side model.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.qlv.view.IViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 一个page需要render的数据.
 */
public class ViewModel implements IViewData {
	
	/**
	 * Kept in insertion order; addViewPart appends and getViewPart reads by that position.
	 */
	private List<ViewPartModel> viewPartsList = new LinkedList<ViewPartModel>();
	
	private Object dataBean;
	
	private String js;
	
	private String formHeaderHtml = "";
	
	private String formFooterHtml = "";
	
	public String getFormHeaderHtml() {
		return formHeaderHtml;
	}

	public void setFormHeaderHtml(String formHeaderHtml) {
		this.formHeaderHtml = formHeaderHtml;
	}

	public String getFormFooterHtml() {
		return formFooterHtml;
	}

	public void setFormFooterHtml(String formFooterHtml) {
		this.formFooterHtml = formFooterHtml;
	}


	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public Object getDataBean() {
		return dataBean;
	}

	public void setDataBean(Object dataBean) {
		this.dataBean = dataBean;
	}
	
	/**
	 * A Map bean is looked up by key; any other bean is read through
	 * PropertyUtils.getSimpleProperty, and any exception, such as a missing property, returns
	 * null, so a missing value and a null value look the same.
	 */
	public Object getFieldData(String id) {
		if(dataBean == null)
			return null;
		if(dataBean instanceof Map)
			return ((Map)dataBean).get(id);
		else
			try {
				return PropertyUtils.getSimpleProperty(dataBean, id);
			} catch(Exception e) {
				return null;
			}
	}
	
	public int getSize() {
		return viewPartsList.size();
	}
	
	/**
	 * Returns null instead of throwing for an index outside 0 to size minus one.
	 */
	public ViewPartModel getViewPart(int index) {
		if(index < 0 || index >= viewPartsList.size())
			return null;
		else
			return viewPartsList.get(index);
	}
	
	public void addViewPart(ViewPartModel viewPart) {
		viewPartsList.add(viewPart);
	}

	public List<ViewPartModel> getViewPartsList() {
		return viewPartsList;
	}
	
	public void setViewPartsList(List<ViewPartModel> viewPartsList) {
		this.viewPartsList = viewPartsList;
	}
	
	public com.briratra.common.web.gwt.client.ui.qlv.view.IViewData adaptToGwt() {
		List<com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel> targetViewPartsList = new ArrayList<com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel>();
		for(int i = 0; i < viewPartsList.size(); i++)
			targetViewPartsList.add(viewPartsList.get(i).adaptToGwt());
		com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel result = new com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel();
		result.setViewPartsList(targetViewPartsList);
		// Keys are field ids; values are toString of the bean value, such as 42 becoming "42", or
		// null when there is none. An id repeated in several parts maps to the same value, so the
		// later put changes nothing.
		Map<String,String> viewDataMap = new HashMap<String,String>();
		for(int i = 0; i < viewPartsList.size(); i++) {
			ViewPartModel viewPart = viewPartsList.get(i);
			IViewField[][] fields = viewPart.getFields();
			for(int j = 0; j < fields.length; j++) {
				IViewField[] rowFields = fields[j];
				for(int k = 0; k < rowFields.length; k++) {
					Object fieldData = getFieldData(rowFields[k].getId());
					viewDataMap.put(rowFields[k].getId(), fieldData == null ? null : fieldData.toString());
				}
			}
		}
		result.setViewData(viewDataMap);
		return result;
	}
}
