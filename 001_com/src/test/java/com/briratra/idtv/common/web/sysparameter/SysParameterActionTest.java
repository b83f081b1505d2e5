/*
 * Exercises the system-parameter screen over HTTP with TestWebApp sessions and checks the results
 * through SysParameterBO, SysParameterCache and a direct JDBC query. The first test seeds an extra
 * row, opens the modify view, submits three values, then checks the redirect, the extra row and
 * the cache. The second test sets known values as admin, builds operator op24 through the rights
 * screens, then has op24 submit one of those values and checks that the stored values are still
 * the admin's.
 */
package com.briratra.idtv.common.web.sysparameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.idtv.common.web.sysparameter.bo.SysParameterBO;
import com.briratra.idtv.web.plugin.SysParameterCache;

/**
 * The system-parameter page offers the built-in plugin's parameters, the Derby path among them; a
 * save stores the values, keeps the rows no extension declares, and the cache follows. An operator
 * who is not a super operator neither sees nor changes the super parameters.
 */
public class SysParameterActionTest {

	/**
	 * Action path up to methodToCall; each request appends the method and its command parameters.
	 */
	private static final String SYS = "/common/jsp/sys/sysParameter.do?methodToCall=";

	@Test
	public void savesTheParametersAndKeepsOtherRows() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		SysParameterDefine other = new SysParameterDefine();
		other.setId("sysParameterTest.other");
		other.setName("other");
		other.setValue("kept");
		new SysParameterBO().addParameter(other);

		String page = s.get(SYS + "executeTableCommand&commandId=modifyView");
		// The admin's form must list all three keys, WebFrame.HisPath among them, before anything
		// is saved.
		assertTrue(page, page.contains("WebFrame.DevelopFlag") && page.contains("WebFram.DerbyData") && page.contains("WebFrame.HisPath"));
		s.post(SYS + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "OPER", "modifyView", "WebFrame.DevelopFlag", "false",
				"WebFram.DerbyData", "$CMS_DATA_PATH/derby", "WebFrame.HisPath", "/tmp/his");
		// The redirect after a save must lead back to the view named by the posted OPER value,
		// modifyView.
		assertEquals(302, s.status);
		assertTrue(s.location, s.location.contains("commandId=modifyView"));

		// Scans every row for the seeded id; kept stays null if the save dropped that row, which
		// fails the assertEquals.
		String kept = null;
		for (SysParameterDefine define : new SysParameterBO().queryAll()) {
			kept = define.getId().equals(other.getId()) ? define.getValue() : kept;
		}
		assertEquals("kept", kept);
		// Polls the cache up to 50 times at 100 ms, as it may pick up the saved value after the
		// response; the final assertEquals fails if it never does.
		for (int i = 0; i < 50 && !"/tmp/his".equals(SysParameterCache.getInstance().getParameterValue("WebFrame.HisPath")); i++) {
			Thread.sleep(100);
		}
		assertEquals("/tmp/his", SysParameterCache.getInstance().getParameterValue("WebFrame.HisPath"));
	}

	@Test
	public void aNonSuperOperatorsSaveLeavesTheSuperParameters() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		// Fixes known values first, so the later check can tell whether op24's post changed
		// HisPath; /tmp/his24 differs from the other test's /tmp/his.
		s.post(SYS + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "OPER", "modifyView", "WebFrame.DevelopFlag", "false",
				"WebFram.DerbyData", "$CMS_DATA_PATH/derby", "WebFrame.HisPath", "/tmp/his24");
		// through the rights screens: op24, of type 1, whose personnel role holds a service role with the system parameters
		s.post("/common/jsp/rights/serviceRole.do", "action_type", "add", "func_code", "001004001001", "parent_code", "-1",
				"leafage_flag", "1", "status", "1", "service_role_name", "业务24");
		s.post("/common/jsp/rights/personnelRole.do", "action_type", "add", "func_code", "001003001001", "parent_code", "-1",
				"leafage_flag", "1", "status", "1", "personnel_role_name", "人事24");
		// The role codes are made by the rights screens, so they are read back by name to link the
		// two roles and to create the operator.
		Connection conn = TestDatabase.connect();
		ResultSet rs = conn.createStatement().executeQuery("select s.SERVICE_ROLE_CODE, p.PERSONNEL_ROLE_CODE from ECR_SERVICE_ROLE_REC s,"
				+ " ECR_PERSONNEL_ROLE_REC p where s.SERVICE_ROLE_NAME = '业务24' and p.PERSONNEL_ROLE_NAME = '人事24'");
		assertTrue(rs.next());
		String service = rs.getString(1), personnel = rs.getString(2);
		conn.close();
		// tree_value lists function codes separated by |; the personnel_service link below passes
		// the service role's code the same way.
		s.post("/common/jsp/rights/relation.do", "table_type", "service_func", "id", service, "func_code", "001004002001",
				"tree_value", "003|003002|003002001");
		s.post("/common/jsp/rights/relation.do", "table_type", "personnel_service", "id", personnel, "func_code", "001003002001",
				"tree_value", service);
		// Wide validity dates and login hours keep op24's login below from being refused by time.
		s.post("/common/jsp/rights/operator.do", "action_type", "add", "func_code", "001001001001", "login_no", "op24",
				"login_name", "op24", "pass_word", "op24", "personnel_code", personnel, "effect_begin_time", "2000-01-01",
				"effect_end_time", "2099-12-31", "can_login_begin_time", "00:00", "can_login_end_time", "23:59",
				"login_flag", "0", "status", "1", "operator_type", "1");

		// his form holds no super parameter; a post that names one changes nothing either
		TestWebApp.Session operator = new TestWebApp.Session();
		assertTrue(operator.login("op24", "op24"));
		assertFalse(operator.get(SYS + "executeTableCommand&commandId=modifyView").contains("WebFrame.HisPath"));
		operator.post(SYS + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "OPER", "modifyView",
				"WebFrame.HisPath", "/tmp/op24");
		assertEquals(302, operator.status);
		// Collects every id starting with WebFra, which covers both the WebFrame and WebFram keys,
		// as id=value; pairs, so a failing assertion prints all of them.
		String stored = "";
		for (SysParameterDefine define : new SysParameterBO().queryAll()) {
			stored += define.getId().startsWith("WebFra") ? define.getId() + "=" + define.getValue() + ";" : "";
		}
		// HisPath must still be /tmp/his24, not op24's /tmp/op24, and the two keys op24 left out
		// of his post must keep the admin's values rather than being cleared.
		assertTrue(stored, stored.contains("WebFrame.DevelopFlag=false;") && stored.contains("WebFram.DerbyData=$CMS_DATA_PATH/derby;")
				&& stored.contains("WebFrame.HisPath=/tmp/his24;"));
	}
}
