/*
 * Drives login, logout, the per-action rights check, the frame pages and the rights maintenance
 * screens over HTTP, as admin and as operators the tests create. Pages and redirects are checked,
 * and the rights tables are read back through query. Screens are opened with a GET to list.do or
 * tree.do before their form is posted, as a browser would. The GWT front end is covered by GWT RPC
 * bodies built by hand and sent with send, which keeps the session cookie in a one-element array
 * between calls.
 */
package com.briratra.common.web.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.gwt.client.service.LoginRequest;
import com.briratra.common.web.gwt.client.service.WebFrameService;
import com.google.gwt.user.server.rpc.impl.LegacySerializationPolicy;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

/**
 * The login, the rights check, the frame page and the rights screens over HTTP, as a browser (and
 * the GWT front end) uses them, on rows of their own (operators op11*, roles *11*).
 */
public class RightsScreensTest {

	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyFieldAndLogoutClearsTheSession() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		// A wrong password fails, and the login page then shows the wrong-name-or-password
		// message.
		assertFalse(s.login("admin", "123456"));
		assertTrue(s.get("/login.jsp").contains("登录名或密码错误"));
		assertFalse(s.login("admin", ""));
		assertFalse(s.login("", "111111"));
		assertTrue(s.login("admin", "111111"));
		// The frame page shows the logged-in operator's name.
		assertTrue(s.get("/common/jsp/frame/index.jsp").contains("admin"));
		s.get("/logout.jsp");
		// After logout the frame page redirects to the login page again.
		assertTrue(s.location.contains("/oamp/login.jsp"));
		s.get("/common/jsp/frame/index.jsp");
		assertTrue(s.location.contains("/oamp/login.jsp"));
	}

	@Test
	public void actionsSendToLoginWhenNotLoggedInOrNotAllowedAndLogTheChecks() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		// Without a login, an action redirects to the login page.
		s.get("/common/jsp/rights/list.do?listtype=operator&func_code=001001");
		assertTrue(s.location.contains("/oamp/login.jsp"));
		assertTrue(s.login("admin", "111111"));
		// 001003 is held but its page is another one
		s.get("/common/jsp/rights/list.do?listtype=operator&func_code=001003");
		// A code the operator holds still fails when the page requested belongs to a different
		// code.
		assertTrue(s.location.contains("/oamp/login.jsp"));
		// Counts log rows for admin and 001001 before the requests below.
		String logged = "select count(*) from MONITOR_RIGHTSCHECK_LOG where LOGIN_NO = 'admin' and FUNC_CODE = ?";
		int before = Integer.parseInt(query(logged, "001001"));
		s.get("/common/jsp/rights/list.do?listtype=operator&func_code=001001");
		assertEquals(200, s.status);
		s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=query");
		assertEquals(200, s.status);
		// Exactly one new row for 001001: the list request is logged under that code, and the
		// tree.do request, which sends no func_code, adds none under it.
		assertEquals(before + 1, Integer.parseInt(query(logged, "001001")));
	}

	@Test
	public void theFramePageShowsTheOperatorsFunctionTreeAndItsScreens() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		// The function tree XML also requires a login.
		s.get("/common/jsp/common/getFuncTreeXml.do");
		assertTrue(s.location.contains("/oamp/login.jsp"));
		assertTrue(s.login("admin", "111111"));
		// The frame page builds each function as a WebFXTreeItem linking to menu with its code.
		assertTrue(s.get("/common/jsp/frame/index.jsp").contains("new WebFXTreeItem(\"<a href='/oamp/common/jsp/frame/menu?func_code=001'"));
		assertTrue(s.get("/common/jsp/common/getFuncTreeXml.do").contains("<folder title=\"权限管理\""));
		// The menu for the parent code 001 lists its child screens.
		assertTrue(s.get("/common/jsp/frame/menu?func_code=001").contains("操作员管理"));
		// The menu for a leaf code redirects to that screen's list.do, carrying the code.
		s.get("/common/jsp/frame/menu?func_code=001001");
		assertTrue(s.location.endsWith("/oamp/common/jsp/rights/list.do?listtype=operator&func_code=001001"));
		String list = s.get(s.location);
		// The list shows the path of function names from the tree.
		assertTrue(list.contains("权限管理-->操作员管理"));
		// the toolbar, defined once through htmlDefine, above and below the table
		assertEquals(3, list.split("onmouseover=MO\\(\\) onmouseout=MU\\(\\) onclick=\"go\\('tree.do\\?table_type=operator&action_type=pass").length);
	}

	@Test
	public void operatorsAndFunctionsAreMaintained() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		// Opens the add form before posting, as the screen does.
		s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=add&func_code=001001001");
		assertTrue(addOperator(s, "op11a", "").contains("rights.operator.add.success"));
		addOperator(s, "op11b", "");
		// A second add with the same login number answers the duplicate message key.
		assertTrue(addOperator(s, "op11a", "").contains("rights.operator.add.duplicate"));
		String list = s.get("/common/jsp/rights/list.do?listtype=operator&func_code=001001");
		assertTrue(list.contains("op11a") && list.contains("op11b"));
		// The update form is filled with the stored operator.
		assertTrue(s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=update&tree_value=op11a&func_code=001001001").contains("value=\"op11a\""));
		s.post("/common/jsp/rights/operator.do", "action_type", "update", "func_code", "001001001001", "login_no", "op11a",
				"login_name", "第二", "effect_begin_time", "2000-01-01", "effect_end_time", "2099-12-31", "login_flag", "0",
				"status", "1", "operator_type", "1");
		// The new name is read back from ECR_OPERATOR_REC.
		assertEquals("第二", query("select LOGIN_NAME from ECR_OPERATOR_REC where LOGIN_NO = ?", "op11a"));
		s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=pass&tree_value=op11a&func_code=001001001");
		String pass = "/common/jsp/rights/operator.do";
		// A wrong old password is refused with its message key.
		assertTrue(s.post(pass, "action_type", "pass", "func_code", "001001001001", "login_no", "op11a", "old_pass_word", "x",
				"pass_word", "222222").contains("rights.operator.updatepassword.oldpasswrong"));
		// The old password is the login number, since addOperator sets pass_word to loginNo.
		s.post(pass, "action_type", "pass", "func_code", "001001001001", "login_no", "op11a", "old_pass_word", "op11a",
				"pass_word", "222222");
		assertEquals("222222", query("select PASS_WORD from ECR_OPERATOR_REC where LOGIN_NO = ?", "op11a"));
		// Opening resetpass sets a new 8-character letters-and-digits password and shows it, after
		// the operator's login number, on the answer page.
		String resetPage = s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=resetpass&tree_value=op11a&func_code=001001001");
		String newPass = query("select PASS_WORD from ECR_OPERATOR_REC where LOGIN_NO = ?", "op11a");
		assertTrue(newPass.matches("[A-Za-z0-9]{8}") && !"111111".equals(newPass));
		assertTrue(resetPage.contains("rights.operator.resetpassword.success op11a: " + newPass));
		// the new password is taken (op11a has no role, so no rights)
		TestWebApp.Session op11a = new TestWebApp.Session();
		op11a.login("op11a", newPass);
		// The login gets past the password check and stops at the no-rights message.
		assertTrue(op11a.get("/login.jsp").contains("该登录名没有任何权限"));
		// Delete is a GET on tree.do naming the operator in tree_value.
		s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=delete&tree_value=op11b&func_code=001001001");
		assertNull(query("select LOGIN_NO from ECR_OPERATOR_REC where LOGIN_NO = ?", "op11b"));
		// The self-operator list shows admin's own details.
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=selfoperator&func_code=001002").contains("Administrator"));

		s.get("/common/jsp/rights/list.do?listtype=func&func_code=001006");
		s.get("/common/jsp/rights/tree.do?table_type=func&action_type=add&tree_value=001006&func_code=001006001");
		// The same form fields are posted twice: the first adds function 001006099 under 001006,
		// and the second answers the duplicate key.
		String[] func = { "action_type", "add", "func_code", "001006001001", "code", "001006099", "func_name", "功能11",
				"src_file", "/x.do", "parent_code", "001006", "leafage_flag", "2", "status", "1", "seq_no", "9" };
		assertTrue(s.post("/common/jsp/rights/function.do", func).contains("rights.func.add.success"));
		assertTrue(s.post("/common/jsp/rights/function.do", func).contains("rights.func.add.duplicate"));
		// The function list shows the new function.
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=func&func_code=001006").contains("功能11"));
	}

	@Test
	public void rolesTheirRelationsAndDataPowerGroupsGiveAnOperatorHisRights() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		// addRole returns the generated role code, read back by name.
		String personnel = addRole(s, "personnel_role", "001003", "personnelRole.do", "personnel_role_name", "人事11");
		String serviceA = addRole(s, "service_role", "001004", "serviceRole.do", "service_role_name", "业务11a");
		String serviceB = addRole(s, "service_role", "001004", "serviceRole.do", "service_role_name", "业务11b");
		s.get("/common/jsp/rights/tree.do?table_type=service_role&action_type=update&tree_value=" + serviceB + "&func_code=001004001");
		// Renames role B to 业务11c, which the role list then shows.
		s.post("/common/jsp/rights/serviceRole.do", "action_type", "update", "func_code", "001004001001", "service_role_code", serviceB,
				"service_role_name", "业务11c", "parent_code", "-1", "leafage_flag", "1", "status", "1");
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=service_role&func_code=001004").contains("业务11c"));

		// functions of role A, one of them unknown to the function table; A and B for the personnel role
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=service_func_f&id=" + serviceA + "&func_code=001004002").contains("个人信息"));
		// The function codes go in as one '|'-separated tree_value, and the save still reports
		// success.
		assertTrue(s.post("/common/jsp/rights/relation.do", "table_type", "service_func", "id", serviceA, "func_code", "001004002001",
				"tree_value", "001|001002|001002001|001002001001|999999").contains("rights.servicefunc.add.success"));
		// The personnel role's service-role choice lists the renamed role B.
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=personnel_service_s&id=" + personnel + "&func_code=001003002").contains("业务11c"));
		// Relates both service roles to the personnel role in one post.
		s.post("/common/jsp/rights/relation.do", "table_type", "personnel_service", "id", personnel, "func_code", "001003002001",
				"tree_value", serviceA + "|" + serviceB);
		s.get("/common/jsp/rights/tree.do?table_type=service_role&action_type=delete&tree_value=" + serviceB + "&func_code=001004001");
		// Deleting service role B also removes its relation rows to personnel roles.
		assertNull(query("select PERSONNEL_ROLE_CODE from ECR_PERSONNEL_RRIGHT_REC where SERVICE_ROLE_CODE = ?", serviceB));

		s.get("/common/jsp/rights/tree.do?table_type=dataPower_group&action_type=add&func_code=001005001");
		// Adds data power group 1101, shown in its list below.
		s.post("/common/jsp/rights/dataPowerGroup.do", "action_type", "add", "func_code", "001005001001", "data_group_id", "1101",
				"datapower_group_name", "数据11");
		assertTrue(s.get("/common/jsp/rights/list.do?listtype=dataPower_group&func_code=001005").contains("数据11"));

		s.get("/common/jsp/rights/tree.do?table_type=operator&action_type=add&func_code=001001001");
		// op11c gets the personnel role, and through it service role A and A's functions.
		addOperator(s, "op11c", personnel);
		// The personnel role's operator list names op11c.
		assertTrue(s.get("/common/jsp/rights/tree.do?table_type=personnel_role&action_type=operator&tree_value=" + personnel
				+ "&func_code=001003001").contains("op11c"));
		TestWebApp.Session operator = new TestWebApp.Session();
		// op11c's password is its login number, as addOperator sets it.
		assertTrue(operator.login("op11c", "op11c"));
		String tree = operator.get("/common/jsp/common/getFuncTreeXml.do");
		// The tree holds only what A grants: 个人信息, but not operator management.
		assertTrue(tree.contains("个人信息") && !tree.contains("操作员管理"));
		// 个人信息 shows his own details whatever code is sent
		operator.get("/common/jsp/rights/list.do?listtype=selfoperator&func_code=001002");
		String update = operator.get("/common/jsp/rights/tree.do?table_type=selfoperator&action_type=update&tree_value=admin&func_code=001002001");
		assertTrue(update.contains("value=\"op11c\"") && !update.contains("value=\"admin\""));
		// op11c does not hold 001001, so the operator list redirects to the login page.
		operator.get("/common/jsp/rights/list.do?listtype=operator&func_code=001001");
		assertTrue(operator.location.contains("/oamp/login.jsp"));
	}

	@Test
	public void theGwtFrontEndLogsInAndGetsItsMainInfoOverRpc() throws Exception {
		// Shared part of both RPC bodies: the policy field "0" and the service interface name.
		String head = "|0|" + WebFrameService.class.getName() + "|";
		// A GWT RPC body with eight strings (base URL, policy, service, method, parameter type,
		// serialized type with its signature, login name and a %s password slot) followed by
		// indices into them. The signature is computed from LoginRequest itself.
		String login = "7|0|8|" + TestWebApp.url() + "/webframe/" + head + "login|" + LoginRequest.class.getName() + "|"
				+ LoginRequest.class.getName() + "/"
				+ SerializabilityUtil.getSerializationSignature(LoginRequest.class, LegacySerializationPolicy.getInstance())
				+ "|admin|%s|1|2|3|4|1|5|6|7|8|";
		String[] cookie = new String[1];
		// A wrong password still answers //OK at the RPC level, but the session stays logged out,
		// so the tree request redirects to login.
		assertTrue(send("/jsp/common/webframe/ws", String.format(login, "123456"), cookie).startsWith("//OK"));
		assertTrue(send("/common/jsp/common/getFuncTreeXml.do", null, cookie).contains("/oamp/login.jsp"));
		// The right password logs in the session whose cookie was kept from the first call.
		assertTrue(send("/jsp/common/webframe/ws", String.format(login, "111111"), cookie).startsWith("//OK"));
		assertTrue(send("/common/jsp/common/getFuncTreeXml.do", null, cookie).contains("<funcsTree>"));
		String mainInfo = "7|0|4|" + TestWebApp.url() + "/webframe/" + head + "getMainInfo|1|2|3|4|0|";
		// getMainInfo has no parameters; its answer names the function tree URL.
		assertTrue(send("/jsp/common/webframe/ws", mainInfo, cookie).contains("/oamp/common/jsp/common/getFuncTreeXml.do"));
	}

	/** A GWT RPC request (with body) or a GET in the session of cookie[0]; the answer, or the redirect's target. */
	private static String send(String path, String rpc, String[] cookie) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(TestWebApp.url() + path).openConnection();
		// Redirects are not followed, so a 302 returns its Location instead of the target page.
		conn.setInstanceFollowRedirects(false);
		if (cookie[0] != null) {
			conn.setRequestProperty("Cookie", cookie[0]);
		}
		if (rpc != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
			conn.setRequestProperty("X-GWT-Permutation", "0");
			OutputStream out = conn.getOutputStream();
			out.write(rpc.getBytes("UTF-8"));
			out.close();
		}
		// Any new Set-Cookie replaces the kept cookie; only its name=value part is stored.
		if (conn.getHeaderField("Set-Cookie") != null) {
			cookie[0] = conn.getHeaderField("Set-Cookie").split(";")[0];
		}
		if (conn.getResponseCode() == 302) {
			return conn.getHeaderField("Location");
		}
		// For status 400 and above the body comes from the error stream, since
		// HttpURLConnection.getInputStream throws for those codes.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		// Decoded as UTF-8 whatever charset the answer names.
		return new String(bytes.toByteArray(), "UTF-8");
	}

	private static String addRole(TestWebApp.Session s, String type, String list, String submit, String nameField, String name)
			throws Exception {
		// Opens the role list and its add form, then posts a top-level role (parent_code -1).
		s.get("/common/jsp/rights/list.do?listtype=" + type + "&func_code=" + list);
		s.get("/common/jsp/rights/tree.do?table_type=" + type + "&action_type=add&func_code=" + list + "001");
		s.post("/common/jsp/rights/" + submit, "action_type", "add", "func_code", list + "001001", "parent_code", "-1",
				"leafage_flag", "1", "status", "1", nameField, name);
		// Table and column come from type and nameField. For "service_role" it reads
		// service_role_CODE from ECR_service_role_REC where service_role_name matches.
		return query("select " + type + "_CODE from ECR_" + type + "_REC where " + nameField + " = ?", name);
	}

	private static String addOperator(TestWebApp.Session s, String loginNo, String personnelCode) throws Exception {
		// The password is set to the login number; an empty personnelCode adds the operator with
		// no role. Returns the answer page, which holds the success or duplicate key.
		return s.post("/common/jsp/rights/operator.do", "action_type", "add", "func_code", "001001001001", "login_no", loginNo,
				"login_name", loginNo, "pass_word", loginNo, "personnel_code", personnelCode, "effect_begin_time", "2000-01-01",
				"effect_end_time", "2099-12-31", "can_login_begin_time", "00:00", "can_login_end_time", "23:59",
				"login_flag", "0", "status", "1", "operator_type", "1");
	}

	/**
	 * Binds the one string argument and returns the first column of the first row as a string, or
	 * null when no row matches; the connection is closed in finally.
	 */
	private static String query(String sql, String arg) throws Exception {
		Connection conn = TestDatabase.connect();
		try {
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, arg);
			ResultSet rs = statement.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}
}
