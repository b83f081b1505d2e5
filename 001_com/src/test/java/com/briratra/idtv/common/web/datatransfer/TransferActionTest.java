/*
 * Drives the transfer wizard over HTTP with TestWebApp sessions, and in one test calls
 * TransferImportAction directly with a proxy request. The round-trip test seeds a parameter row,
 * runs the export wizard to get a zip under dataTemp, deletes the row, uploads the zip and runs
 * the import wizard. The run helper steps through initAction, firstStep, nextStep and lastStep,
 * then polls ajaxMethod before reading the downloadFile page.
 */
package com.briratra.idtv.common.web.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.idtv.common.web.datatransfer.action.TransferImportAction;
import com.briratra.idtv.common.web.datatransfer.facade.TransferFacade;
import com.briratra.idtv.common.web.datatransfer.itransfer.AbstractDataTransferGuideStep;
import com.briratra.idtv.common.web.datatransfer.itransfer.AbstractDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

/**
 * Data transfer through the embedded Derby database: the built-in plugin's example model exports
 * a parameter-table row; after the row is deleted, importing the package brings it back.
 */
public class TransferActionTest {

	/**
	 * Menu id of the seeded row; queryAllByMenuId uses it to find the row, to delete it and to
	 * find it again after the import.
	 */
	private static final String MENU = "transferTest";

	@Test
	public void exportThenImportBringsBackADeletedRow() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		ParameterTableBo bo = new ParameterTableBo();
		ParameterTable row = new ParameterTable();
		row.setMenuId(MENU);
		row.setName("迁移参数");
		row.setValue("moved");
		row.setEditProp("0");
		row.setSeqNo(1L);
		bo.addParameter(row);

		String page = run(s, "export");
		// Group 1 is the package path relative to the web root, used both for the HTTP fetch and
		// for reading the file under src/main/webapp.
		Matcher zip = Pattern.compile("/oamp/(dataTemp/\\d+\\.zip)").matcher(page);
		assertTrue(page, zip.find());
		s.get("/" + zip.group(1));
		assertEquals(200, s.status);

		// Deleting by the id read back, then confirming zero rows, means the value checked at the
		// end can only come from the import.
		bo.deleteParameter(bo.queryAllByMenuId(MENU).get(0).getId().toString());
		assertEquals(0, bo.queryAllByMenuId(MENU).size());

		// The upload posts the zip's bytes as the zipFile field and expects a redirect (302)
		// before the import wizard runs.
		s.postFile("/common/jsp/transfer/import.do?methodToCall=uploadFile", "zipFile", "package.zip",
				Files.readAllBytes(new File("src/main/webapp/" + zip.group(1)).toPath()));
		assertEquals(302, s.status);
		page = run(s, "import");
		assertTrue(page, page.contains("数据迁移完成"));
		assertEquals("moved", bo.queryAllByMenuId(MENU).get(0).getValue());
	}

	@Test
	public void exportWithNothingTickedGoesOnToTheStepPage() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		String path = "/common/jsp/transfer/export.do?methodToCall=";
		// Posts firstStep with no pluginId; clearFlag sits in finally so it is called even when
		// the status check fails.
		try {
			s.get(path + "initAction");
			s.post(path + "firstStep");
			assertEquals(200, s.status);
		} finally {
			s.get(path + "clearFlag");
		}
	}

	@Test
	public void anUploadThatCannotBeStoredGoesBackToTheUploadForm() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		// An empty file name with zero bytes is the upload that cannot be stored; the answer must
		// be a 200 page with the failure text and the zipFile input again.
		String page = s.postFile("/common/jsp/transfer/import.do?methodToCall=uploadFile", "zipFile", "", new byte[0]);
		assertEquals(200, s.status);
		assertTrue(page, page.contains("上传文件失败") && page.contains("name=\"zipFile\""));
	}

	@Test
	public void theLastStepsReadTheRequestAfterTheContainerHasRecycledIt() throws Exception {
		// The latch holds execute until lastStep has returned and the parameters are cleared; seen
		// carries the value read inside the step back to the test thread.
		final CountDownLatch returned = new CountDownLatch(1);
		final String[] seen = new String[1];
		AbstractDataTransferGuideStep step = new AbstractDataTransferGuideStep() {
			public boolean execute(HttpServletRequest request) {
				try {
					returned.await();
				} catch (InterruptedException e) {
					return false;
				}
				// Read only after the latch opens, when the test's map is already empty, so "42"
				// can only be seen through a request that lastStep built from the parameters
				// before returning.
				seen[0] = request.getParameter("code");
				return true;
			}

			public boolean executeFinally() {
				return true;
			}
		};
		step.setLastStep(true);
		final AbstractDataTransferModelExtentPoint point = new AbstractDataTransferModelExtentPoint() {
		};
		point.setPluginId("lastStepPlugin");
		point.addTransferGuideStepList(step);
		// The instance initializer sets the action's map and key list directly, so lastStepPlugin
		// is the only point and key the action holds.
		TransferImportAction action = new TransferImportAction() {
			{
				transferModelExtentPointMap = Collections.singletonMap("lastStepPlugin", point);
				availablyPointKeyList = Collections.singletonList("lastStepPlugin");
			}
		};
		final Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("code", new String[] { "42" });
		// getParameterMap hands out a fresh copy, while getParameter reads the live map;
		// getAttributeNames gives an empty enumeration and every other method returns null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getParameterMap")) {
						return new HashMap<String, String[]>(parameters);
					} else if (method.getName().equals("getParameter")) {
						return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
					}
					return method.getName().equals("getAttributeNames") ? Collections.emptyEnumeration() : null;
				});
		ActionMapping mapping = new ActionMapping();
		// The only forward the mapping offers; the form and response are passed as null.
		mapping.addForwardConfig(new ActionForward("transfer.status", "/common/jsp/transfer/status.jsp", false));

		action.lastStep(mapping, null, request, null);
		// Clearing the map before releasing the step stands for the container recycling the
		// request after lastStep has returned.
		parameters.clear();
		returned.countDown();
		// Waits up to five seconds (50 × 100 ms) while operTransferFlag is 1; the loop itself does
		// not fail, the assertion after it does.
		for (int i = 0; i < 50 && TransferFacade.getInstance().operTransferFlag == 1; i++) {
			Thread.sleep(100);
		}
		assertEquals("42", seen[0]);
	}

	/** The wizard from its first page to its end, with the built-in plugin chosen. */
	private String run(TestWebApp.Session s, String action) throws Exception {
		String path = "/common/jsp/transfer/" + action + ".do?methodToCall=";
		String page = s.get(path + "initAction");
		// The first page must offer the built-in plugin, whose id firstStep then posts as
		// pluginId.
		assertTrue(page, page.contains("value=\"OvtCMSCommonManage\""));
		s.post(path + "firstStep", "pluginId", "OvtCMSCommonManage");
		page = s.post(path + "nextStep");
		assertTrue(page, page.contains("methodToCall=lastStep"));
		s.post(path + "lastStep");
		// Polls ajaxMethod every 100 ms, up to 100 times (about ten seconds), until it answers
		// exactly "true"; on timeout it falls through, so a slow run shows up in the caller's
		// later assertions.
		for (int i = 0; i < 100 && !s.get(path + "ajaxMethod").equals("true"); i++) {
			Thread.sleep(100);
		}
		return s.get(path + "downloadFile");
	}
}
