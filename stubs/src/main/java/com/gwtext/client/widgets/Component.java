package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Composite;
import com.gwtext.client.core.ExtElement;

/**
 * Stand-in for GWT-Ext's Component (and its BoxComponent): a GWT Composite around the nearest GWT
 * widget, which each subclass hands to initWidget. Sizes are in pixels; widths and heights are
 * read from the rendered element.
 */
public class Component extends Composite {
	private ExtElement el;

	/**
	 * An element without an id is given a unique one, so that containers can find it by id.
	 */
	public String getId() {
		String id = getElement().getId();
		if (id == null || id.length() == 0) {
			id = DOM.createUniqueId();
			setId(id);
		}
		return id;
	}

	public void setId(String id) {
		getElement().setId(id);
	}

	public ExtElement getEl() {
		if (el == null) {
			el = new ExtElement(getElement());
		}
		return el;
	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	public void destroy() {
		removeFromParent();
	}

	public void setCls(String cls) {
		addStyleName(cls);
	}

	/**
	 * Adds CSS text, such as "text-align: right", to the element's own style.
	 */
	public void setStyle(String style) {
		addStyle(getElement(), style);
	}

	static void addStyle(Element element, String style) {
		element.setAttribute("style", element.getAttribute("style") + ";" + style);
	}

	public void setWidth(int width) {
		setWidth(width + "px");
	}

	/**
	 * The stand-in's containers take the height of their content, so a height worked out from
	 * them can come to 0 or less: such a height leaves the height to the content.
	 */
	public void setHeight(int height) {
		setHeight(height > 0 ? height + "px" : "");
	}

	public int getWidth() {
		return getOffsetWidth();
	}

	public int getHeight() {
		return getOffsetHeight();
	}

	/**
	 * true lets the content decide the height.
	 */
	public void setAutoHeight(boolean autoHeight) {
		if (autoHeight) {
			setHeight("");
		}
	}

	/**
	 * Called each time the component has been attached to the page.
	 */
	protected void afterRender() {
	}

	@Override
	protected void onLoad() {
		afterRender();
	}
}
