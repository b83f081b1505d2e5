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
		// The parent link is set both ways; converting the child must carry the parent's text into
		// the converted parent.
		child.setParent(parent);

		GwtQEditTypeData result = child.adaptToGwt();

		assertEquals("parent", result.getParent().getText());
	}
}
