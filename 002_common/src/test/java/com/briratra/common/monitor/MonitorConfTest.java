/*
 * Tests the monitor configuration against the test engine's database: seeding by InitMonitorConf,
 * reading confs through MonitorConf and MonitorDataCenter, and updating them. Every test starts
 * MonitorTestEngine first and uses the shared MonitorConf instance. After seeding or updating,
 * refresh is called before a conf is read back. One test feeds a closed connection to check how a
 * failed update is reported.
 */
package com.briratra.common.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.GeneralMonitorConfOption;
import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.exception.DBOperException;
import com.briratra.common.monitor.test.InitMonitorConf;
import com.briratra.common.monitor.util.IDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

public class MonitorConfTest {

	@Test
	public void initMonitorConfSeedsTheStatusTaskWithItsOptionsAndEvents() throws Exception {
		MonitorTestEngine.start();
		InitMonitorConf.main(new String[0]);
		MonitorConf.getInstance().refresh();
		GeneralMonitorConf conf = MonitorConf.getInstance().getConf("generalTask", "status");
		assertEquals("test1Value", conf.getOptionValue("test1"));
		// The edit types are cast to their concrete classes to reach the check box's unchecked
		// value and the select's item arrays, where get(1)[1] is the second field of the second
		// item.
		GeneralMonitorConfOption.CheckBoxEditType box = (GeneralMonitorConfOption.CheckBoxEditType) option(conf, "test2").getEditType();
		assertEquals("0", box.getValueNotChecked());
		GeneralMonitorConfOption.SelectEditType select = (GeneralMonitorConfOption.SelectEditType) option(conf, "test3").getEditType();
		assertEquals("ddd", select.getItems().get(1)[1]);
		assertEquals(2L, conf.findEvent("status.down").getAlarmUserGroup().getUserGroupId().longValue());
	}

	@Test
	public void updateKeepsAlarmGroupIdsBeyondIntAndOptionValuesWithSeparators() throws Exception {
		MonitorTestEngine.start();
		// An id from IDGenerator, inserted by plain JDBC; MonitorUserGroup.refresh(null) reloads
		// the groups so getUserGroup(id) below can find the new one.
		long id = IDGenerator.getNextID("monitor_usergroup");
		Connection conn = TestDatabase.connect();
		PreparedStatement stmt = conn.prepareStatement("insert into MONITOR_USERGROUP values (?, 'night shift', '')");
		stmt.setLong(1, id);
		stmt.executeUpdate();
		conn.close();
		MonitorUserGroup.refresh(null);

		GeneralMonitorConf conf = MonitorConf.getInstance().getConf("generalTask", "harddisk");
		conf.findEvent("harddisk.alarm").setAlarmUserGroup(MonitorUserGroup.getUserGroup(id));
		GeneralMonitorConfOption note = new GeneralMonitorConfOption();
		note.setOptionId("note");
		// The value holds |, ; and a backslash, so it reads back unchanged only if none of them is
		// taken as a separator when options are stored and loaded.
		note.setOptionValue("a|b;c\\d");
		conf.getOptions().add(note);
		MonitorConf.getInstance().updateConf(conf);
		MonitorConf.getInstance().refresh();

		GeneralMonitorConf read = MonitorConf.getInstance().getConf("generalTask", "harddisk");
		assertEquals(id, read.findEvent("harddisk.alarm").getAlarmUserGroup().getUserGroupId().longValue());
		assertEquals("a|b;c\\d", read.getOptionValue("note"));
		// interval is an option the conf already had; it must still read 3600 after the update
		// adds note.
		assertEquals("3600", read.getOptionValue("interval"));
	}

	@Test
	public void aConfReadOnItsOwnKeepsItsName() throws Exception {
		MonitorTestEngine.start();
		// MonitorDataCenter.getMonitorConf reads one conf by task and subtype, and the name it
		// returns must match the seeded one.
		assertEquals("CPU监控", MonitorDataCenter.getMonitorConf("generalTask", "cpu").getName());
	}

	@Test
	public void aPairWithNoConfReadsAsNull() throws Exception {
		MonitorTestEngine.start();
		assertNull(MonitorDataCenter.getMonitorConf("generalTask", "nosuch"));
	}

	@Test
	public void aFailedUpdateReachesTheCallerAndLeavesTheCachedConf() throws Exception {
		MonitorTestEngine.start();
		GeneralMonitorConf changed = new GeneralMonitorConf();
		changed.setTaskId("generalTask");
		changed.setSubType("cpu");
		changed.setName("changed");
		// Closing the connection before use makes the update fail at the database; the check wants
		// exactly DBOperException, and afterwards the cached cpu conf must keep its name.
		Connection closed = TestDatabase.connect();
		closed.close();
		try {
			MonitorConf.getInstance().updateConf(closed, changed);
			fail("the update on a closed connection is reported");
		} catch (Exception e) {
			assertEquals(DBOperException.class, e.getClass());
		}
		assertEquals("CPU监控", MonitorConf.getInstance().getConf("generalTask", "cpu").getName());
	}

	/**
	 * Linear search of the conf's options by id; returns null when none matches, so a missing
	 * option fails in the caller at getEditType.
	 */
	private static GeneralMonitorConfOption option(GeneralMonitorConf conf, String id) {
		for (Object option : conf.getOptions()) {
			if (((GeneralMonitorConfOption) option).getOptionId().equals(id)) {
				return (GeneralMonitorConfOption) option;
			}
		}
		return null;
	}
}
