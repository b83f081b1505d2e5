/*
 * Checks that starting the test web application has stored the built-in plugin in ECR_PLUGIN_INFO
 * and has loaded its functions into FunctionContext and Rights. The table is read through a
 * separate connection to TestDatabase.
 */
package com.briratra.common.web.plugins.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.util.FunctionContext;

/**
 * The built-in plugin's PluginInfo.xml synced by the web application's start-up: the plugin is
 * stored in ECR_PLUGIN_INFO and its functions, with their rights aliases, are known.
 */
public class BuiltInPluginSyncTest {

	@Test
	public void builtInPluginIsStoredAndItsFunctionsAreLoaded() throws Exception {
		// Called only for its side effect: once this returns, the start-up sync has run.
		TestWebApp.url();

		Connection conn = TestDatabase.connect();
		try {
			ResultSet rs = conn.createStatement().executeQuery(
					"select PLUGIN_CLASS from ECR_PLUGIN_INFO where ID = 'oamp_OvtCMSCommonManage'");
			rs.next();
			assertEquals("com.briratra.idtv.web.plugin.CommonWebFramePlugin", rs.getString(1));
		} finally {
			conn.close();
		}
		FunctionSModel select = null;
		// Keeps the last function with this alias; if there is none, select stays null and the
		// getter below throws.
		for (FunctionSModel f : FunctionContext.queryAll()) {
			if ("common.parameterConfig.select".equals(f.getAlias())) {
				select = f;
			}
		}
		// The function code leads through Rights to the page that the function opens.
		assertEquals("/common/jsp/sys/param.do?methodToCall=select", Rights.getFunc_hash(select.getFunc_code()).getSrc_file());
		assertEquals("oamp_OvtCMSCommonManage", select.getPluginId());
		assertNotNull(Plugins.getInstance().getPlugin(select.getPluginId()));
	}
}
