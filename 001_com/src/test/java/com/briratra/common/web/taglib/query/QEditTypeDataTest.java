/*
 * Builds small QEditTypeData trees and checks that adaptToGwt carries texts across the link both
 * ways: a child's converted parent keeps its text, and a converted parent still holds its child.
 */
package com.briratra.common.web.taglib.query;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQEditTypeData;

public class QEditTypeDataTest {

	@Test
	public void convertsChildThatKnowsItsParent() {
		QEditTypeData parent = new QEditTypeData();
		parent.setTexts("parent");
		QEditTypeData child = new QEditTypeData();
		parent.addChild("item", child);
		child.setParent(parent);

		GwtQEditTypeData result = child.adaptToGwt();

		assertEquals("parent", result.getParent().getText());
	}

	@Test
	public void convertsTheChildrenToo() {
		QEditTypeData parent = new QEditTypeData();
		QEditTypeData child = new QEditTypeData();
		child.setTexts("child");
		parent.addChild("item", child);

		// getChild returns a list for each key, so the single child added under "item" is read at
		// index 0.
		assertEquals("child", parent.adaptToGwt().getChild("item").get(0).getText());
	}
}
