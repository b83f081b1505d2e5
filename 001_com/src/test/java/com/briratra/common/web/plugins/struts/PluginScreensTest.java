package com.briratra.common.web.plugins.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;

/**
 * The plugin screens over HTTP: the plugin list (a visitor who is not logged in is sent to the
 * login page), its version history there and back, and the extension points.
 */
public class PluginScreensTest {

	@Test
	public void pluginListHistoryAndExtensionPoints() throws Exception {
		TestWebApp.Session browser = new TestWebApp.Session();
		// A session that has not logged in gets a 302 to the login page instead of the list, so
		// the status and the location are checked rather than a page.
		browser.get("/common/jsp/plugin/pluginInfo.do?methodToCall=openQuery");
		assertEquals(302, browser.status);
		assertTrue(browser.location, browser.location.contains("/oamp/login.jsp"));

		assertTrue(browser.login("admin", "111111"));
		String page = browser.get("/common/jsp/plugin/pluginInfo.do?methodToCall=openQuery");
		assertTrue(page.contains("value=\"oamp_OvtCMSCommonManage\""));

		// The table command posts the chosen plugin's id and answers with a redirect to its
		// history, so the location is checked and then followed.
		browser.post("/common/jsp/plugin/pluginInfo.do?methodToCall=executeTableCommand&commandId=openQuery", "id",
				"oamp_OvtCMSCommonManage");
		assertTrue(browser.location.endsWith("/oamp/common/jsp/plugin/pluginHistory.do?methodToCall=openQuery"));
		page = browser.get(browser.location);
		assertTrue(page.contains(">1.4.1<"));
		// The history's return command takes no id and sends back to the plugin list.
		browser.post("/common/jsp/plugin/pluginHistory.do?methodToCall=executeTableCommand&commandId=return");
		assertTrue(browser.location.endsWith("/oamp/common/jsp/plugin/pluginInfo.do?methodToCall=openQuery"));

		page = browser.get("/common/jsp/plugin/extentionPoint.do?methodToCall=openQuery");
		assertTrue(page.contains(">WebFrame.DBUPDATE.notify<"));
	}
}
