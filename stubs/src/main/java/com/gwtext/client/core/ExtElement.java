package com.gwtext.client.core;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Position;
import com.google.gwt.dom.client.Style.Unit;

/**
 * Stand-in for GWT-Ext's ExtElement (a component's element, from Component.getEl()): mask() lays
 * a grey half-transparent layer over the element, unmask() takes it away.
 */
public class ExtElement {
	private final Element element;

	private Element mask;

	public ExtElement(Element element) {
		this.element = element;
	}

	public void mask() {
		if (mask != null) {
			return;
		}
		mask = Document.get().createDivElement();
		Style style = mask.getStyle();
		style.setPosition(Position.ABSOLUTE);
		style.setLeft(0, Unit.PX);
		style.setTop(0, Unit.PX);
		style.setWidth(100, Unit.PCT);
		style.setHeight(100, Unit.PCT);
		style.setBackgroundColor("#ccc");
		style.setOpacity(0.5);
		element.getStyle().setPosition(Position.RELATIVE);
		element.appendChild(mask);
	}

	public void unmask() {
		if (mask != null) {
			mask.removeFromParent();
			mask = null;
		}
	}
}
