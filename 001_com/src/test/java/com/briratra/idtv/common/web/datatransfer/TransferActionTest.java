package com.briratra.idtv.common.web.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

/**
 * Data transfer through the embedded Derby database: the built-in plugin's example model exports
 * a parameter-table row; after the row is deleted, importing the package brings it back.
 */
public class TransferActionTest {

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
		// The export page links the package as a numbered zip under /oamp/dataTemp.
		Matcher zip = Pattern.compile("/oamp/(dataTemp/\\d+\\.zip)").matcher(page);
		assertTrue(page, zip.find());
		s.get("/" + zip.group(1));
		assertEquals(200, s.status);

		// Deleted so the import has a row to bring back.
		bo.deleteParameter(bo.queryAllByMenuId(MENU).get(0).getId().toString());
		assertEquals(0, bo.queryAllByMenuId(MENU).size());

		s.postFile("/common/jsp/transfer/import.do?methodToCall=uploadFile", "zipFile", "package.zip",
				Files.readAllBytes(new File("src/main/webapp/" + zip.group(1)).toPath()));
		// The upload answers with a redirect.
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
		try {
			s.get(path + "initAction");
			s.post(path + "firstStep");
			assertEquals(200, s.status);
		} finally {
			// In finally so the transfer hold is released even when the test fails; otherwise
			// later transfers see another one running.
			s.get(path + "clearFlag");
		}
	}

	/** The wizard from its first page to its end, with the built-in plugin chosen. */
	private String run(TestWebApp.Session s, String action) throws Exception {
		String path = "/common/jsp/transfer/" + action + ".do?methodToCall=";
		String page = s.get(path + "initAction");
		assertTrue(page, page.contains("value=\"OvtCMSCommonManage\""));
		s.post(path + "firstStep", "pluginId", "OvtCMSCommonManage");
		page = s.post(path + "nextStep");
		assertTrue(page, page.contains("methodToCall=lastStep"));
		s.post(path + "lastStep");
		// Polls up to 100 times at 100 ms, about 10 s; the download page is fetched whether or not
		// it finished.
		for (int i = 0; i < 100 && !s.get(path + "ajaxMethod").equals("true"); i++) {
			Thread.sleep(100);
		}
		return s.get(path + "downloadFile");
	}
}
