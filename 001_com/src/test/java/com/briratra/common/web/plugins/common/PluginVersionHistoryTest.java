/*
 * Parses a fixed PluginInfo.xml and stores it with PluginDAO, inside a transaction that is rolled
 * back at the end. It then reads the version history back and checks the order of the versions and
 * each version's function list.
 */
package com.briratra.common.web.plugins.common;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.plugins.common.dao.PluginDAO;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.plugins.common.model.PluginVersion;

/**
 * A plugin's version history, from its PluginInfo.xml into ECR_PLUGIN_VER(_FUNCS) and back, as the
 * plugin history page lists it.
 */
public class PluginVersionHistoryTest {

	/**
	 * Version 1.1 (seqNo 2, no funcList) is listed before version 1.0 (seqNo 1), which has two
	 * functions, list and export.
	 */
	private static final String PLUGIN_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin><id>demo</id>"
			+ "<ip>127.0.0.1</ip><contextPath>/oamp</contextPath><pluginType>0</pluginType>"
			+ "<dependPlugins>none</dependPlugins><name>Demo</name><description>demo</description>"
			+ "<pluginClass>demo.DemoPlugin</pluginClass><versions>"
			+ "<version><versionNo>1.1</versionNo><description>second</description><publishDate>2024-02-01</publishDate>"
			+ "<seqNo>2</seqNo></version>"
			+ "<version><versionNo>1.0</versionNo><description>first</description><publishDate>2024-01-01</publishDate>"
			+ "<seqNo>1</seqNo><funcList><func title=\"list\" desc=\"lists\" seqNo=\"1\"/>"
			+ "<func title=\"export\" desc=\"exports\" seqNo=\"2\"/></funcList></version></versions></plugin>";

	@Test
	public void versionsAndTheirFunctionsAreStoredAndReadBack() throws Exception {
		PluginInfo plugin = PluginDefineParser.parsePlugin(new ArrayList<PluginInfo>(), PLUGIN_INFO);
		Connection conn = TestDatabase.connect();
		// Auto-commit is off so that the rollback in finally removes everything addPlugin wrote.
		conn.setAutoCommit(false);
		DAOTransaction dt = new DAOTransaction();
		dt.setConnection(conn);
		try {
			PluginDAO dao = new PluginDAO();
			dao.addPlugin(dt, plugin);
			List<PluginVersion> history = dao.queryPluginVersionHis(dt, plugin.getId());

			assertEquals(2, history.size());
			// The history is expected in the reverse of the XML order: 1.0 first, 1.1 second.
			assertEquals("1.0", history.get(0).getVersion());
			assertEquals(2, history.get(0).getFuncList().size());
			// Functions keep their seqNo order, so export (seqNo 2) sits at index 1.
			assertEquals("export", history.get(0).getFuncList().get(1).getFuncTitle());
			assertEquals("second", history.get(1).getDescription());
			// A version without a funcList reads back as an empty list, not null.
			assertEquals(0, history.get(1).getFuncList().size());
		} finally {
			conn.rollback();
			conn.close();
		}
	}
}
