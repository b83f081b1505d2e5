package com.gwtext.client.widgets.grid;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Stand-in for GWT-Ext's GridView: how a grid is drawn. With forceFit the columns share the grid's
 * width.
 */
public class GridView {
	boolean forceFit;

	private final JavaScriptObject jsObj = JavaScriptObject.createObject();

	public void setForceFit(boolean forceFit) {
		// Unlike GWT-Ext, the flag is not written into jsObj.
		this.forceFit = forceFit;
	}

	/**
	 * The view's settings as a JavaScript object.
	 */
	public JavaScriptObject getJsObj() {
		return jsObj;
	}
}
