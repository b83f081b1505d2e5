/*
 * Drives the monitor alarm and configuration screens through a logged-in HTTP session, with a
 * monitor engine started once for the class in the same JVM. Each test seeds or reads the monitor
 * tables directly over JDBC with update, value and count, then checks the pages, redirects and
 * stored rows. Changes that must reach the engine are confirmed by waiting on
 * MonitorWebEngine.waitForNotify for the table or notify name. assertPagesOfFive checks paging on
 * four lists by reading two pages of five rows each.
 */
package com.briratra.common.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.web.TestWebApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitor screens in the web application, with MonitorEngine running in the test JVM: each
 * shows and changes the data of that run, and the changes notify the engine.
 */
public class MonitorScreensWebTest {
	private static final String ALARM = "/common/jsp/monitor/alarm/";
	/**
	 * Second-precision format used to build the time text the tests look for on list pages, so
	 * stored times must carry no fraction of a second.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by every test; only the event test sends data through it, and the others rely on it
	 * only to receive notifies.
	 */
	private static MonitorWebEngine app;

	@BeforeClass
	public static void startEngine() throws Exception {
		// Started once for the class, so every test's waitForNotify and the event test's sendData
		// reach the same engine.
		app = MonitorWebEngine.start();
	}

	@Test
	public void userGroupWithTwoPhonesIsAddedModifiedAndDeleted() throws Exception {
		TestWebApp.Session s = login();
		assertTrue(s.get(ALARM + "userGroup.do?methodToCall=view&oper=add").contains("methodToCall=add"));
		// userText holds one entry per line, so these two lines become two detail rows with
		// ITEM_TYPE '1'. The second keeps its ",备用" suffix, which the view page shows later.
		s.post(ALARM + "userGroup.do?methodToCall=add", "name", "夜班组14", "description", "夜班", "userText",
				"13900000001\n13900000002,备用");
		// A successful add answers with a redirect whose location is the list page, followed
		// further down.
		assertEquals(302, s.status);
		long id = ((Number) value("select ID from MONITOR_USERGROUP where NAME = ?", "夜班组14")).longValue();
		assertEquals(2, count("select count(*) from MONITOR_USERGROUP_D where PARENT_ID = ? and ITEM_TYPE = '1'", id));
		// The add must reach the engine as a notify naming the MONITOR_USERGROUP table.
		assertTrue(MonitorWebEngine.waitForNotify("MONITOR_USERGROUP"));
		assertTrue(s.get(s.location).contains("夜班组14"));
		assertTrue(s.get(ALARM + "userGroup.do?methodToCall=view&oper=view&id=" + id).contains("13900000002,备用"));

		// The modify sends a single line, so the detail rows are replaced: the count drops from 2
		// to 1, whatever their type.
		s.post(ALARM + "userGroup.do?methodToCall=modify", "id", "" + id, "name", "夜班组14", "description", "夜班",
				"userText", "13900000001");
		assertEquals(302, s.status);
		assertEquals(1, count("select count(*) from MONITOR_USERGROUP_D where PARENT_ID = ?", id));

		// Delete is a GET that redirects, and it removes both the group row and its detail rows.
		s.get(ALARM + "userGroup.do?methodToCall=delete&id=" + id);
		assertEquals(302, s.status);
		assertEquals(0, count("select count(*) from MONITOR_USERGROUP where ID = ?", id));
		assertEquals(0, count("select count(*) from MONITOR_USERGROUP_D where PARENT_ID = ?", id));
		// a bad id is refused
		assertTrue(s.get(ALARM + "userGroup.do?methodToCall=view&oper=modify&id=" + id).contains("系统暂时无法为您服务"));
	}

	@Test
	public void eventTheEngineWritesIsShownWithItsTimeQueriedByAppAndDeleted() throws Exception {
		// The engine turns this task data into a db.alarm event row for screenApp, which the loop
		// below waits for.
		app.sendData(new SendDataVO("generalTask", "db", "USERS$95"));
		String event = "select max(ID) from MONITOR_EVENTS where APPID = 'screenApp' and EVENT_ID = 'db.alarm'";
		// Polls at most 150 times at 200 ms each, about 30 seconds. select max(ID) always yields a
		// row, so value returns null until an event exists; if none arrives, the cast below fails.
		for (int i = 0; i < 150 && value(event) == null; i++) {
			Thread.sleep(200);
		}
		int id = ((Number) value(event)).intValue();
		Thread.sleep(1000); // the list ends at the current second
		// The event's own stored time, formatted as the list prints it, is the text every page
		// check below looks for.
		String time = TIME.format((Timestamp) value("select EVENT_TIME from MONITOR_EVENTS where ID = ?", id));
		// A second event for another app with id 914000, stamped 5 seconds back, so the appName
		// filter can be shown to drop it.
		update("insert into MONITOR_EVENTS values (?, 'generalTask', 'db', 'db.alarm', 'otherApp14', 'x', 2, ?)", 914000,
				new Timestamp(System.currentTimeMillis() - 5000));

		TestWebApp.Session s = login();
		// The unfiltered list shows both events.
		String page = s.get(ALARM + "eventMonitor.do?methodToCall=openQuery");
		assertTrue(page.contains(time) && page.contains("otherApp14"));
		// commonQuery stores the conditions and redirects to submitAddr, so following the location
		// gives the list filtered to screenApp.
		s.post("/common/jsp/common/commonQuery.do?id=monitorQueryDefine.eventMonitor", "appName", "screenApp", "submitAddr",
				ALARM + "eventMonitor.do?methodToCall=openQuery");
		page = s.get(s.location);
		assertTrue(page.contains(time));
		assertFalse(page.contains("otherApp14"));
		// a begin time that is no time fails the query, not answered with an empty list
		s.post("/common/jsp/common/commonQuery.do?id=monitorQueryDefine.eventMonitor", "beginTime", "abc", "submitAddr",
				ALARM + "eventMonitor.do?methodToCall=openQuery");
		s.get(s.location);
		assertEquals(500, s.status);
		// The realtime display lists the same event.
		assertTrue(s.get(ALARM + "eventMonitor.do?methodToCall=realtimeDisplay").contains(time));

		// Delete takes the event id as the ID parameter and redirects.
		s.get(ALARM + "eventMonitor.do?methodToCall=delete&ID=" + id);
		assertEquals(302, s.status);
		assertEquals(0, count("select count(*) from MONITOR_EVENTS where ID = ?", id));
	}

	@Test
	public void logsAppsAndCapabilitiesAreShown() throws Exception {
		// Truncates to whole seconds so the stored time prints exactly as TIME.format(now); for
		// example 1234567 ms becomes 1234000.
		Timestamp now = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
		// yesterday 12:30, within the 720 hours the rights-check log keeps
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		update("insert into MONITOR_MM1GW_CA values (?, 'msg-14', 'rcpt-14')", now);
		// Stored at 12:30 yesterday through Timestamp.valueOf, which reads "HH" as a 24-hour
		// clock.
		update("insert into MONITOR_RIGHTSCHECK_LOG values (914, '002004', ?, 'rcl14', '10.0.0.14', 2)",
				Timestamp.valueOf(day + " 12:30:00"));
		update("insert into MONITOR_CTLCAPABILITY values (?, 'capApp14', 'sms', 12)", now);
		TestWebApp.Session s = login();

		// The "</td>" suffix requires the cell to end right after the seconds.
		assertTrue(s.get(ALARM + "mm1CALog.do?methodToCall=openQuery").contains(TIME.format(now) + "</td>"));
		// Delete by message id, passed as ID.
		s.get(ALARM + "mm1CALog.do?methodToCall=delete&ID=msg-14");
		assertEquals(0, count("select count(*) from MONITOR_MM1GW_CA where MSGID = 'msg-14'"));

		// 12:30 is read as 12:30, not 00:30
		s.post("/common/jsp/common/commonQuery.do?id=monitorQueryDefine.rightsCheckLog", "beginTime", day + " 12:00:00",
				"endTime", day + " 12:59:59", "loginNo", "rcl14", "submitAddr", ALARM + "rightsCheckLog.do?methodToCall=openQuery");
		// The window from 12:00:00 to 12:59:59 holds the row only if the hour of both bounds and
		// of the row is read as 12.
		assertTrue(s.get(s.location).contains(day + " 12:30:00"));
		// and a begin time that is no time fails the query
		s.post("/common/jsp/common/commonQuery.do?id=monitorQueryDefine.rightsCheckLog", "beginTime", "abc", "submitAddr",
				ALARM + "rightsCheckLog.do?methodToCall=openQuery");
		s.get(s.location);
		assertEquals(500, s.status);

		String apps = s.get(ALARM + "sysApp.do");
		// The application list shows the engine's app together with the status 正常.
		assertTrue(apps.contains("screenApp") && apps.contains("正常"));
		assertTrue(s.get(ALARM + "ctlCapability.do?methodToCall=openQuery").contains("msgType"));
		// The realtime view lists the capability row seeded above.
		assertTrue(s.get(ALARM + "ctlCapability.do?methodToCall=realtimeMonitor").contains("capApp14"));
	}

	@Test
	public void monitorConfIsUpdatedAndTheServerNotifiedABadIdRefused() throws Exception {
		TestWebApp.Session s = login();
		// Base path of the monitor configuration screens; each use appends a methodToCall value.
		String conf = "/common/jsp/monitor/conf/openQuery.do?methodToCall=";
		assertTrue(s.get(conf + "openQuery").contains("harddisk"));
		// The view page of task generalTask.harddisk offers the interval_value field.
		assertTrue(s.get(conf + "view&ID=generalTask.harddisk").contains("interval_value"));
		// Fields of the harddisk.alarm event are posted as this prefix plus the property name.
		String e = "harddisk.alarm_";
		String page = s.post(conf + "update", "taskId", "generalTask", "subType", "harddisk", "name", "硬盘监控", "description",
				"硬盘占用告警", "interval_value", "1800", "scheduleHisNum_value", "50", e + "eventDefaultLevel", "1",
				e + "alarmFlag", "0", e + "alarmUserGroup", "1", e + "eventDefaultDesc", "硬盘满", e + "expiredHours", "4",
				e + "saveFlag", "1", e + "trapType", "");
		assertTrue(page.contains("已修改"));
		// The posted interval 1800 is stored inside the OPTIONS text between '|' separators.
		assertTrue(((String) value("select OPTIONS from MONITOR_CONF where SUBTYPE = 'harddisk'")).contains("|1800|"));
		assertEquals(1, count("select count(*) from MONITOR_CONF_EVENT where EVENT_ID = 'harddisk.alarm' and DEFAULT_LEVEL = 1"));
		// The update must reach the engine as a notify naming MONITOR_CONF.
		assertTrue(MonitorWebEngine.waitForNotify("MONITOR_CONF"));
		// An unknown task id answers with the "no such monitor task" message.
		assertTrue(s.get(conf + "view&ID=generalTask.nosuch").contains("没有这个监控任务"));
	}

	@Test
	public void sendNotifyReachesTheServerAndGoesBackToItsPage() throws Exception {
		TestWebApp.Session s = login();
		// The page reports success and links back to the screen the alias names, here the
		// configuration query page under /oamp.
		String page = s.get("/common/jsp/monitor/sendNotify.do?id=SCREEN_REFRESH14&alias=oamp.monitorConf.openQuery");
		assertTrue(page.contains("通知刷新发送成功") && page.contains("/oamp/common/jsp/monitor/conf/openQuery.do"));
		// The id sent is the notify name the engine receives.
		assertTrue(MonitorWebEngine.waitForNotify("SCREEN_REFRESH14"));
		// Without an id the page reports that sending failed.
		assertTrue(s.get("/common/jsp/monitor/sendNotify.do").contains("通知刷新发送失败"));
	}

	@Test
	public void listsShowEachRowOnOnePageAndCountThemAll() throws Exception {
		// One minute back and on a whole second, so these rows sort and print like the other list
		// rows.
		Timestamp time = new Timestamp(System.currentTimeMillis() / 1000 * 1000 - 60000);
		// Seven rows in each of three tables, with ids 918001 to 918007. The CA rows get message
		// ids msg18-1 to msg18-7, which the "msg18-" query matches.
		for (int i = 1; i <= 7; i++) {
			update("insert into MONITOR_RIGHTSCHECK_LOG values (?, 'LOGIN_FUNC', ?, 'page18', '10.0.0.18', 1)", 918000 + i, time);
			update("insert into MONITOR_EVENTS values (?, 'generalTask', 'db', 'db.alarm', 'pageApp18', 'x', 2, ?)", 918000 + i, time);
			update("insert into MONITOR_MM1GW_CA values (?, ?, 'rcpt-18')", time, "msg18-" + i);
		}
		TestWebApp.Session s = login();
		String query = "/common/jsp/common/commonQuery.do?id=monitorQueryDefine.";
		s.post(query + "rightsCheckLog", "loginNo", "page18", "submitAddr", ALARM + "rightsCheckLog.do?methodToCall=openQuery");
		// Seven rows at five a page means five on page 1 and two on page 2.
		assertPagesOfFive(s, s.location, 7);
		s.post(query + "eventMonitor", "appName", "pageApp18", "submitAddr", ALARM + "eventMonitor.do?methodToCall=openQuery");
		assertPagesOfFive(s, s.location, 7);
		s.post(query + "mm1CALog", "msgId", "msg18-", "submitAddr", ALARM + "mm1CALog.do?methodToCall=openQuery");
		assertPagesOfFive(s, s.location, 7);
		// The configuration list is unfiltered, so its total is whatever MONITOR_CONF holds. The
		// check reads only two pages, so it holds only while that count is at most 10.
		assertPagesOfFive(s, "/common/jsp/monitor/conf/openQuery.do?methodToCall=openQuery", count("select count(*) from MONITOR_CONF"));
	}

	/** Pages 1 and 2 at five rows a page show the list's rows (6 to 10) once each; the bar counts them all. */
	private static void assertPagesOfFive(TestWebApp.Session s, String list, int rows) throws Exception {
		// Only this first page's footer is checked for the total.
		String first = s.get(list + "&linesPerPage=5");
		List<String> ids = new ArrayList<String>();
		String both = first + s.get(list + "&linesPerPage=5&currentPage=2");
		// Collects the value of each radio input across both pages; each list row carries one
		// radio whose value starts with a word character. The '.' around radio and after value=
		// accepts either quote.
		for (Matcher id = Pattern.compile("type=.radio.[^>]*value=.(\\w[^'\"]*)").matcher(both); id.find();) {
			ids.add(id.group(1));
		}
		// An equal size means no row is missing or shown twice overall.
		assertEquals(ids.toString(), rows, ids.size());
		// A set of the same size means no id appears on both pages.
		assertEquals(ids.toString(), rows, new HashSet<String>(ids).size());
		// The footer "共N条" gives the total across all pages, for example 共7条.
		assertTrue(first, first.contains("共" + rows + "条"));
	}

	private static TestWebApp.Session login() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		// Fails the calling test here if the login is refused, rather than at a later page check.
		assertTrue(s.login("admin", "111111"));
		return s;
	}

	/**
	 * Binds params to the 1-based placeholders in order and returns the first column of the first
	 * row, or null when there is no row. A new connection is opened per call and closed in
	 * finally.
	 */
	private static Object value(String sql, Object... params) throws Exception {
		Connection conn = TestDatabase.connect();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			ResultSet rs = stmt.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			conn.close();
		}
	}

	private static int count(String sql, Object... params) throws Exception {
		// Cast through Number because the JDBC driver chooses the numeric class for count(*). A
		// query that yields no row throws NullPointerException here.
		return ((Number) value(sql, params)).intValue();
	}

	/**
	 * Executes one insert or update with positional params on its own connection, closed in
	 * finally.
	 */
	private static void update(String sql, Object... params) throws Exception {
		Connection conn = TestDatabase.connect();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
		} finally {
			conn.close();
		}
	}
}
