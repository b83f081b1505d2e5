/*
 * Checks the DAOs behind the monitor screens against the TestDatabase schema. Alarm user groups
 * are written and read back through MoniUserGroupDAO. Rows inserted by hand into SYSAPP,
 * monitor_CtlCapability and monitor_MM1GW_CA come back through the list DAOs with the order and
 * filtering the screens rely on. Each test gets its own connection and one transaction, opened in
 * open() and rolled back in close(), so no test sees another test's rows.
 */
package com.briratra.common.monitor.alarm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.monitor.alarm.model.CtlCapabilityModel;
import com.briratra.common.monitor.alarm.model.Mm1CALogModel;
import com.briratra.common.monitor.alarm.model.MonitorUserGroupVO;
import com.briratra.common.monitor.alarm.struts.form.MonitorUserGroupForm;
import com.briratra.common.monitor.alarm.struts.form.SysAppForm;
import com.briratra.common.web.general.DAOTransaction;

/**
 * What the monitor screens read from the tables that the monitor server writes, and the alarm user
 * groups they edit.
 */
public class MonitorScreensTest {

	private Connection conn;
	private DAOTransaction dt = new DAOTransaction();

	@Before
	public void open() throws Exception {
		conn = TestDatabase.connect();
		// With auto-commit off, the inserts and addGroup below stay in one transaction that
		// close() undoes; the DAOTransaction shares this connection, so its reads see those
		// uncommitted rows.
		conn.setAutoCommit(false);
		dt.setConnection(conn);
	}

	@After
	public void close() throws Exception {
		conn.rollback();
		conn.close();
	}

	@Test
	public void userGroupIsStoredWithTheMembersTypedOnThePage() throws Exception {
		MonitorUserGroupForm form = new MonitorUserGroupForm();
		// The text mixes CRLF, an empty line and a trailing LF; the round trip below expects the
		// empty line dropped and every line ended by a plain LF.
		form.setUserText("13800000000,duty phone\r\n\r\nops@example.org\n");
		MonitorUserGroupVO group = new MonitorUserGroupVO();
		group.setName("ops");
		group.setDescription("operators");
		group.setUserList(form.parseUsers());
		MoniUserGroupDAO dao = new MoniUserGroupDAO();
		dao.addGroup(conn, group);

		MonitorUserGroupVO stored = dao.getGroup(conn, group.getId());
		assertEquals("ops", stored.getName());
		assertEquals("operators", stored.getDescription());
		MonitorUserGroupForm shown = new MonitorUserGroupForm();
		shown.setUsers(stored.getUserList());
		assertEquals("13800000000,duty phone\nops@example.org\n", shown.getUserText());

		form.setUserText("13800000000\nnobody");
		// One unacceptable line makes parseUsers return null for the whole text, instead of
		// keeping the valid first line.
		assertNull(form.parseUsers());
	}

	@Test
	public void unknownUserGroupIsNull() throws Exception {
		assertNull(new MoniUserGroupDAO().getGroup(conn, -1));
	}

	@Test
	public void screensListWhatTheMonitorServerWrote() throws Exception {
		Statement st = conn.createStatement();
		// zeta, with status 3, is inserted before alpha, yet the assertions expect alpha first and
		// zeta's status at index 1, so the list does not follow insertion order.
		st.execute("insert into SYSAPP (STRAPPTYPE, STRAPPNAME, SHCURRENTRUNSTATUS, STRAPPRUNSTARTEDTIME) values ('db', 'zeta', 3, '2024-01-02 09:00:00')");
		st.execute("insert into SYSAPP (STRAPPTYPE, STRAPPNAME, SHCURRENTRUNSTATUS, STRAPPRUNSTARTEDTIME) values ('web', 'alpha', 1, '2024-01-02 09:00:00')");
		st.execute("insert into monitor_CtlCapability values (to_date('2024-01-02 10:00:05', 'yyyy-mm-dd hh24:mi:ss'), 'alpha', 'mms', 7)");
		st.execute("insert into monitor_CtlCapability values (to_date('2024-01-02 11:00:00', 'yyyy-mm-dd hh24:mi:ss'), 'alpha', 'sms', 9)");
		st.execute("insert into monitor_MM1GW_CA values (to_date('2024-01-02 10:00:00', 'yyyy-mm-dd hh24:mi:ss'), 'm100', 'a@b.c')");
		st.execute("insert into monitor_MM1GW_CA values (to_date('2024-01-02 10:00:00', 'yyyy-mm-dd hh24:mi:ss'), 'x200', 'd@e.f')");

		List<SysAppForm> apps = new SysAppDAO().getSysAppList(dt);
		assertEquals("alpha", apps.get(0).getAppName());
		assertEquals(3, apps.get(1).getCurRunStatus());

		// An empty type lists every row; sms, inserted second with the later time 11:00:00, is
		// expected first.
		List<CtlCapabilityModel> all = new CtlCapabilityDAO().getCtlCapability(dt, "");
		assertEquals("sms", all.get(0).getMsgType());
		List<CtlCapabilityModel> mms = new CtlCapabilityDAO().getCtlCapability(dt, "mms");
		assertEquals(1, mms.size());
		assertEquals(7, mms.get(0).getCapability());
		// 10:00:05 lies 5 s past a whole minute, so 5000 ms remain modulo 60000; a date cut to the
		// minute would leave 0.
		assertEquals(5000, mms.get(0).getTheDate().getTime() % 60000);

		// The range encloses both 10:00 rows, and the filter m1 keeps m100 and drops x200.
		List<Mm1CALogModel> logs = new Mm1CALogDAO().getMm1CALog(dt, "2024-01-01 00:00:00", "2024-01-03 00:00:00", "m1");
		assertEquals(1, logs.size());
		assertEquals("a@b.c", logs.get(0).getRecipient());
		assertFalse(conn.isClosed());
	}
}
