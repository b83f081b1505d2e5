/*
 * Drives the parameter pages through a logged-in web session, reading each returned page as text.
 * One test adds two entries through the add view, checks their listed order, follows the first
 * sortDown link and waits for the shared parameter cache to show the new order. The other opens
 * the tree's root and checks that the add view's form can be reached from there.
 */
package com.briratra.idtv.common.web.parameterconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.idtv.web.plugin.ParameterTableCache;

/**
 * The example parameter table of the function tree: two parameters added through the view, then
 * the first moved down; the cache follows the table through OVT_UPDATERECORD.
 */
public class ParameterActionTest {

	/**
	 * Base path that ends just before the method name, so callers append the method and its
	 * arguments.
	 */
	private static final String PARAM = "/common/jsp/sys/param.do?methodToCall=";

	@Test
	public void addsTwoParametersAndSortsThem() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		// pid=1 with menuId opens the example parameter table; later calls rely on this selection
		// held by the session.
		String page = s.get(PARAM + "select&pid=1&menuId=exampleParameter");
		assertTrue(page, page.contains("示例参数管理"));
		add(s, "第一个", "first");
		add(s, "第二个", "second");

		page = s.get(PARAM + "openQuery");
		assertTrue(page, page.indexOf("第一个") < page.indexOf("第二个"));
		// The captured group is the link's query string, up to the closing quote; the first
		// sortDown link on the page is used.
		Matcher down = Pattern.compile("param\\.do\\?(methodToCall=sortDown[^']*)'").matcher(page);
		assertTrue(page, down.find());
		// Keeps the path up to and including '?' and appends the captured query string.
		page = s.post(PARAM.substring(0, PARAM.indexOf('?') + 1) + down.group(1));
		assertTrue(page, page.indexOf("第二个") > 0 && page.indexOf("第二个") < page.indexOf("第一个"));

		// The cache may not yet show the change, so this polls until it holds two entries, for at
		// most 50 × 100 ms = 5 seconds.
		for (int i = 0; i < 50 && ParameterTableCache.getInstance().getParameterTableList("exampleParameter").size() < 2; i++) {
			Thread.sleep(100);
		}
		// Entry 0 being "second" shows the cache follows the new order, not the insertion order.
		assertEquals("second", ParameterTableCache.getInstance().getParameterTableList("exampleParameter").get(0).getValue());
	}

	@Test
	public void theRootOfTheTreeHasItsCommands() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		s.get(PARAM + "select&pid=0");
		String page = s.get(PARAM + "executeTableCommand&commandId=addView");
		assertTrue(page, page.contains("name=\"OPER\" value=\"addView\""));
	}

	private void add(TestWebApp.Session s, String name, String value) throws Exception {
		String page = s.get(PARAM + "executeTableCommand&commandId=addView");
		assertTrue(page, page.contains("name=\"OPER\" value=\"addView\""));
		s.post(PARAM + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "OPER", "addView", "name", name, "value", value,
				"description", "");
		// A 302 redirect is the response to a successful submit.
		assertEquals(302, s.status);
	}
}
