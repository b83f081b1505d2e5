/*
 * Exercises the QLV list, query and view jobs over HTTP on the test screen. The screen's rows live
 * in QLVTestAction.ROWS, so tests add rows with addRow and check changes in that map directly.
 * Most tests use a logged-in Session; the export tests log in with a raw HttpURLConnection and
 * reuse its session cookie so they can read the zip body as a stream. GWT requests answer
 * "ResultId:" plus an id, which WebFrameServiceImpl.getRemoteQLVServiceResult turns back into the
 * command result.
 */
package com.briratra.common.web.qlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.gwt.WebFrameServiceImpl;

/**
 * The QLV jobs over HTTP on the test screen QLVTestAction (/common/jsp/qlv/qlvTest.do): the list
 * page with its query define, the table commands, the view submit, the GWT answers, and the
 * advanced query with a saved query.
 */
public class QLVActionTest {

	private static final String PAGE = "/common/jsp/qlv/qlvTest.do?methodToCall=";

	@BeforeClass
	public static void registerScreen() throws Exception {
		// Called ahead of QLVTestAction.register(); the returned URL is not used here.
		TestWebApp.url();
		// Registers the test screen once for the class, before any request reaches its path.
		QLVTestAction.register();
	}

	private static TestWebApp.Session login() throws Exception {
		TestWebApp.Session browser = new TestWebApp.Session();
		assertTrue(browser.login("admin", "111111"));
		return browser;
	}

	@Test
	public void queryWithTwoConditionsFiltersTheList() throws Exception {
		// Two of the three rows have value a; all three share the name prefix q-.
		QLVTestAction.addRow("q-apple", "a");
		QLVTestAction.addRow("q-banana", "b");
		QLVTestAction.addRow("q-cherry", "a");
		TestWebApp.Session browser = login();
		String page = browser.get(PAGE + "openQuery");
		// The list page's query form posts to commonQuery with the
		// commonQueryDefine.common.parameter define.
		assertTrue(page.contains("action=\"/oamp/common/jsp/common/commonQuery.do?id=commonQueryDefine.common.parameter\""));
		assertTrue(page.contains(">q-apple<") && page.contains(">q-banana<"));

		// Both conditions must hold: q-banana matches the name but has value b, so only q-apple
		// and q-cherry stay.
		browser.post("/common/jsp/common/commonQuery.do?id=commonQueryDefine.common.parameter", "name", "q-", "value", "a",
				"submitAddr", "/common/jsp/qlv/qlvTest.do?methodToCall=openQuery");
		assertEquals(302, browser.status);
		page = browser.get(browser.location);
		assertTrue(page.contains(">q-apple<") && page.contains(">q-cherry<"));
		assertFalse(page.contains(">q-banana<"));
	}

	@Test
	public void tableCommandsDeleteRunAndExport() throws Exception {
		String one = QLVTestAction.addRow("c-one", "a");
		String two = QLVTestAction.addRow("c-two", "b");
		String three = QLVTestAction.addRow("c-three", "b");
		TestWebApp.Session browser = login();

		// Two id parameters delete both rows; the command then redirects back to openQuery.
		browser.post(PAGE + "executeTableCommand&commandId=delete", "id", one, "id", two);
		assertEquals(302, browser.status);
		assertTrue(browser.location.endsWith(PAGE + "openQuery"));
		assertFalse(QLVTestAction.ROWS.containsKey(one) || QLVTestAction.ROWS.containsKey(two));

		// The custom command upper-cases the selected row's name, so c-three becomes C-THREE.
		browser.post(PAGE + "executeTableCommand&commandId=custom", "id", three);
		assertEquals("C-THREE", QLVTestAction.ROWS.get(three).getName());
		// The forward command needs no selection and redirects to the plugin extension page.
		browser.post(PAGE + "executeTableCommand&commandId=forward");
		assertTrue(browser.location.endsWith("/common/jsp/plugin/extentionPoint.do?methodToCall=openQuery"));
		// Row one is already gone, so the delete answers a page naming the missing id instead of
		// redirecting.
		String page = browser.post(PAGE + "executeTableCommand&commandId=delete", "id", one);
		assertTrue(page.contains("no row " + one));

		// the export streams a zip of the table as an Excel sheet
		HttpURLConnection conn = (HttpURLConnection) new URL(TestWebApp.url() + "/login.do").openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write("login_no=admin&pass_word=111111".getBytes("GBK"));
		out.close();
		String cookie = conn.getHeaderField("Set-Cookie").split(";")[0];
		conn = (HttpURLConnection) new URL(TestWebApp.url() + PAGE + "executeTableCommand&commandId=export").openConnection();
		conn.setRequestProperty("Cookie", cookie);
		// The export answers a zip whose first entry is an .xls sheet.
		assertTrue(conn.getHeaderField("Content-Disposition").endsWith(".zip"));
		ZipInputStream zip = new ZipInputStream(conn.getInputStream());
		ZipEntry entry = zip.getNextEntry();
		assertTrue(entry.getName().endsWith(".xls"));
		// jxl reads the workbook from a file, so the entry is copied to a temp file first. Sheet 0
		// must hold the upper-cased name from the custom command.
		File xls = File.createTempFile("export", ".xls");
		Files.copy(zip, xls.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		jxl.Workbook workbook = jxl.Workbook.getWorkbook(xls);
		assertTrue(workbook.getSheet(0).findCell("C-THREE") != null);
		workbook.close();
		xls.delete();
	}

	@Test
	public void exportPacksOnlyItsOwnFileAndLeavesAnotherUsersExport() throws Exception {
		QLVTestAction.addRow("e-one", "a");
		// A file named other.xls is placed in src/main/webapp/zip before the export runs.
		File stray = new File("src/main/webapp/zip/other.xls");
		stray.getParentFile().mkdirs();
		// deleteOnExit removes in reverse order of registration, so registering the directory
		// first lets the file go before its directory.
		stray.getParentFile().deleteOnExit();
		Files.write(stray.toPath(), new byte[] { 1 });
		stray.deleteOnExit();
		HttpURLConnection conn = (HttpURLConnection) new URL(TestWebApp.url() + "/login.do").openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.getOutputStream().write("login_no=admin&pass_word=111111".getBytes("GBK"));
		String cookie = conn.getHeaderField("Set-Cookie").split(";")[0];
		conn = (HttpURLConnection) new URL(TestWebApp.url() + PAGE + "executeTableCommand&commandId=export").openConnection();
		conn.setRequestProperty("Cookie", cookie);
		ZipInputStream zip = new ZipInputStream(conn.getInputStream());
		// The zip must hold exactly one entry, and not the planted file.
		assertFalse(zip.getNextEntry().getName().equals("other.xls"));
		assertNull(zip.getNextEntry());
		// The planted file must still be on disk after the export.
		assertTrue(stray.exists());
	}

	@Test
	public void viewSubmitRefusesAnEmptyRequiredFieldAndAdds() throws Exception {
		TestWebApp.Session browser = login();
		String page = browser.get(PAGE + "executeTableCommand&commandId=addView");
		// The add view renders name as a text input and value as a select.
		assertTrue(page.contains("<input type=\"text\" name=\"name\"") && page.contains("<select name=\"value\""));

		// An empty required name is refused with the message name不能为空.
		page = browser.post(PAGE + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "name", "", "value", "b", "OPER",
				"addView", "__VIEW_ID", "COMMON_VIEW");
		assertTrue(page.contains("name不能为空"));
		// Counted after the refused submit, so the +1 below comes only from the valid one.
		int rows = QLVTestAction.ROWS.size();
		browser.post(PAGE + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "name", "v-added", "value", "b", "OPER",
				"addView", "__VIEW_ID", "COMMON_VIEW");
		assertEquals(302, browser.status);
		assertEquals(rows + 1, QLVTestAction.ROWS.size());

		String id = QLVTestAction.addRow("v-old", "a");
		page = browser.get(PAGE + "executeTableCommand&commandId=modifyView&id=" + id);
		// The modify view is filled from the stored row.
		assertTrue(page.contains("value=\"v-old\""));
		// The modify submit carries the row id and replaces its name in ROWS.
		browser.post(PAGE + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit", "id", id, "name", "v-new", "value", "b", "OPER",
				"modifyView", "__VIEW_ID", "COMMON_VIEW");
		assertEquals("v-new", QLVTestAction.ROWS.get(id).getName());
	}

	@Test
	public void gwtRequestsAnswerAResultId() throws Exception {
		TestWebApp.Session browser = login();
		String page = browser.get(PAGE + "executeTableCommand&commandId=addView&isFromGwt=true");
		// With isFromGwt=true the answer is "ResultId:" plus an id instead of HTML; substring(9)
		// drops those nine characters.
		assertTrue(page, page.startsWith("ResultId:"));
		QLVCommandResult result = (QLVCommandResult) new WebFrameServiceImpl().getRemoteQLVServiceResult(page.substring(9));
		List<IViewCommand> commands = result.getQlvModel().getViewDefine().getCommandList();
		// The add view's define lists submit as its first command.
		assertEquals("submit", commands.get(0).getCommandId());

		// the GWT query form posts to the list's querySubmitAddr and comes back with a result id
		page = browser.get(PAGE + "openQuery&isFromGwt=true");
		result = (QLVCommandResult) new WebFrameServiceImpl().getRemoteQLVServiceResult(page.substring(9));
		// querySubmitAddr carries the /oamp context, which Session paths leave out, so it is cut
		// off first.
		browser.post(result.getQlvModel().getQuerySubmitAddr().substring("/oamp".length()) + "&isFromGwt=true", "name", "g-");
		assertTrue(browser.get(browser.location).startsWith("ResultId:"));

		page = browser.post(PAGE + "executeViewCommand&viewId=COMMON_VIEW&commandId=submit&isFromGwt=true", "name", "", "value", "a",
				"OPER", "addView");
		// Through GWT, the empty required name comes back as an AlertCommandResult rather than a
		// page message.
		assertTrue(new WebFrameServiceImpl().getRemoteQLVServiceResult(page.substring(9)) instanceof AlertCommandResult);
		// the plugin list has no view
		page = browser.get("/common/jsp/plugin/pluginInfo.do?methodToCall=openQuery&isFromGwt=true");
		// The plugin list still answers a QLVCommandResult.
		assertTrue(new WebFrameServiceImpl().getRemoteQLVServiceResult(page.substring(9)) instanceof QLVCommandResult);
	}

	@Test
	public void advancedQueryIsSavedAndCommitted() throws Exception {
		QLVTestAction.addRow("s-kept", "a");
		QLVTestAction.addRow("s-dropped", "b");
		TestWebApp.Session browser = login();
		// Takes the list's contextId from the openQuery page, where it appears URL-encoded as
		// contextId%3D followed by digits. (?s) lets .* run across lines; if nothing matches,
		// replaceAll leaves the whole page.
		String list = "/common/jsp/qlv/qlvTest.do?methodToCall=openQuery&contextId=" + browser.get(PAGE + "openQuery")
				.replaceAll("(?s).*contextId%3D(\\d+).*", "$1");
		String page = browser.get("/common/jsp/common/tableQuery.do?submitAddr=" + java.net.URLEncoder.encode(list, "GBK"));
		// The advanced query page offers a form for a new condition.
		assertTrue(page.contains("name=\"newitem\""));
		// Adding appends the new condition as row 0: the value10000 field becomes value0 in the
		// answer.
		page = browser.post("/common/jsp/common/querySubmit.do", "rowCount", "0", "add", "add", "newitem", "0", "newoper", "6",
				"value10000", "s-k", "newrelation", "1");
		assertTrue(page.contains("name=\"value0\" value=\"s-k\""));
		// Resends that row as row 0 with a name and "save", which stores the query and redirects
		// to the filtered list: s-kept matches s-k and s-dropped does not.
		browser.post("/common/jsp/common/querySubmit.do", "rowCount", "1", "item0", "0", "oper0", "6", "value0", "s-k", "relation0",
				"1", "savedQueryName", "mine", "saveAndQuery", "save");
		assertEquals(302, browser.status);
		page = browser.get(browser.location);
		assertTrue(page.contains(">s-kept<"));
		assertFalse(page.contains(">s-dropped<"));
		// Saved queries are appended to target/savedQueries.txt in GBK, one line per query: name,
		// a tab, then item, oper and value.
		String journal = new String(Files.readAllBytes(new File("target/savedQueries.txt").toPath()), "GBK");
		assertTrue(journal.contains("mine\t0 6 s-k"));
	}
}
