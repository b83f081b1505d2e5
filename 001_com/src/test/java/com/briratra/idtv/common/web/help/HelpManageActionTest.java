/*
 * Logs in and requests the help pages by URL, checking the status and the page text. Both tests
 * request showPluginHelp before showHelpList. The second test sends an id of 99, past the last
 * entry, and expects the later requests to still answer 200.
 */
package com.briratra.idtv.common.web.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;

/**
 * The built-in plugin's help (CommonWebFrameHelpInfo.xml): its entries, and one of them with the
 * helpPage tag's previous/next links.
 */
public class HelpManageActionTest {

	@Test
	public void showsTheBuiltInPluginsHelpAndAPage() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		String page = s.get("/common/jsp/rights/help/helpManage.do?methodToCall=showPluginHelp");
		assertEquals(200, s.status);
		assertTrue(page, page.contains("通用管理") && page.contains("helpInfoId=1\">系统参数"));

		page = s.get("/common/jsp/rights/help/helpManage.do?methodToCall=showHelpList&helpInfoId=1");
		assertEquals(200, s.status);
		assertTrue(page, page.contains("<h3>系统参数</h3>") && page.contains("1.4.1"));
		// Entry 1 links back to id 0 and forward to id 2.
		assertTrue(page, page.contains("helpInfoId=0\">上一页") && page.contains("helpInfoId=2\">下一页"));
	}

	@Test
	public void anIdPastTheLastEntryKeepsTheHelpPageUp() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		s.get("/common/jsp/rights/help/helpManage.do?methodToCall=showPluginHelp");
		s.get("/common/jsp/rights/help/helpManage.do?methodToCall=showHelpList&helpInfoId=99");
		assertEquals(200, s.status);
		// The help page must still answer after the out-of-range id.
		s.get("/common/jsp/rights/help/helpManage.do?methodToCall=showPluginHelp&helpInfoId=1");
		assertEquals(200, s.status);
	}
}
