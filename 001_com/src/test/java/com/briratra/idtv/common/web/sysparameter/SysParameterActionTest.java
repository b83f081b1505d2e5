package com.briratra.idtv.common.web.sysparameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.idtv.common.web.sysparameter.bo.SysParameterBO;
import com.briratra.idtv.web.plugin.SysParameterCache;

/**
 * The system-parameter page offers the built-in plugin's parameters, the Derby path among them; a
 * save stores the values, keeps the rows no extension declares, and the cache follows.
 */
public class SysParameterActionTest {

	private static final String SYS = "/common/jsp/sys/sysParameter.do?methodToCall=";

	@Test
	public void savesTheParametersAndKeepsOtherRows() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		SysParameterDefine other = new SysParameterDefine();
		other.setId("sysParameterTest.other");
		other.setName("other");
		other.setValue("kept");
		// A row no extension declares, stored directly; the save below must keep it.
		new SysParameterBO().addParameter(other);

		String page = s.get(SYS + "executeTableCommand&commandId=modifyView");
		// The keys must match exactly, "WebFram.DerbyData" included.
		assertTrue(page, page.contains("WebFrame.DevelopFlag") && page.contains("WebFram.DerbyData") && page.contains("WebFrame.HisPath"));
		s.post(SYS + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "OPER", "modifyView", "WebFrame.DevelopFlag", "false",
				"WebFram.DerbyData", "$CMS_DATA_PATH/derby", "WebFrame.HisPath", "/tmp/his");
		assertEquals(302, s.status);
		// After saving, the page returns to the modify view.
		assertTrue(s.location, s.location.contains("commandId=modifyView"));

		String kept = null;
		for (SysParameterDefine define : new SysParameterBO().queryAll()) {
			// The last matching row wins; kept stays null when none matches.
			kept = define.getId().equals(other.getId()) ? define.getValue() : kept;
		}
		assertEquals("kept", kept);
		// The cache follows asynchronously; wait up to 50 × 100 ms = 5 s.
		for (int i = 0; i < 50 && !"/tmp/his".equals(SysParameterCache.getInstance().getParameterValue("WebFrame.HisPath")); i++) {
			Thread.sleep(100);
		}
		assertEquals("/tmp/his", SysParameterCache.getInstance().getParameterValue("WebFrame.HisPath"));
	}
}
