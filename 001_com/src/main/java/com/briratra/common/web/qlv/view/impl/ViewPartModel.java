/*
 * Groups the fields of one topic into a grid whose outer array holds rows and whose inner arrays
 * hold the fields of each row, together with a title, a div id and a show value starting as
 * "block". adaptToGwt converts the grid field by field into the client-side part.
 */
package com.briratra.common.web.qlv.view.impl;

/**
 * 对应于一个主要的主题，例如，员工的基本信息，
 * 那么就把这个主题下的字段或必要的信息放在 一起
 * 一个ViewPart表示的是一个主题的。
 */
public class ViewPartModel {
	
	private String divId;
	
	private String show = "block";
	
	private String title;
	
	private IViewField[][] fields;
	
	public ViewPartModel(String title, IViewField[][] fields) {
		this.title = title;
		this.fields = fields;
	}
	
	public IViewField[][] getFields() {
		return fields;
	}

	public void setFields(IViewField[][] fields) {
		this.fields = fields;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDivId() {
		return divId;
	}

	public void setDivId(String divId) {
		this.divId = divId;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
	
	public com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel adaptToGwt() {
		// Keeps the row shape, so rows of different lengths stay that way; only the title and the
		// converted fields reach the new part, while divId and show are not passed.
		com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField[][] targetViewFields = new com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField[fields.length][];
		for(int i = 0; i < fields.length; i++) {
			IViewField[] rowFields = fields[i];
			targetViewFields[i] = new com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField[rowFields.length];
			for(int j = 0; j < rowFields.length; j++) {
				targetViewFields[i][j] = rowFields[j].adaptToGwt();
			}
		}
		return new com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel(title, targetViewFields);
	}
}
