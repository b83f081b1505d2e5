/*
 * Runs SysMonitor in a child JVM with HARDDISK_ALARM_RATIO set to 0 in its environment. It checks
 * that the child raises a harddisk.alarm event and has a SYSAPP row of type SysMonitor under the
 * configured sub system name, then stops it with an "exit" command on the sys monitor port.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briratra.common.app.SendCommand;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.GeneralMonitorConfOption;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.sys.SysMonitor;
import com.briratra.common.monitor.util.MonitorConfig;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SysMonitorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void registersReportsADiskOverItsLimitAndStopsOnItsWrappedPort() throws Exception {
		MonitorTestEngine.start();
		// a one second CPU sample, so that its vmstat ends soon after the program
		GeneralMonitorConf cpu = MonitorConf.getInstance().getConf("generalTask", "cpu");
		for (Object option : cpu.getOptions()) {
			if (((GeneralMonitorConfOption) option).getOptionId().equals("interval")) {
				((GeneralMonitorConfOption) option).setOptionValue("1");
			}
		}
		// The changed cpu configuration is saved before the child JVM is started.
		MonitorConf.getInstance().updateConf(cpu);

		File out = tmp.newFile();
		// Only the child's environment gets the ratio of 0; the test JVM's own environment is left
		// unchanged.
		Process sys = java(out, null, Collections.singletonMap("HARDDISK_ALARM_RATIO", "0"), SysMonitor.class.getName());
		try {
			String name = MonitorConfig.getInstance().getSysMonitorSubSystemName();
			// Both the event and the SYSAPP row are looked up by the sub system name from
			// MonitorConfig, bound as the query parameter.
			waitForRows(1, "select count(*) from MONITOR_EVENTS where EVENT_ID = 'harddisk.alarm' and APPID = ?", name);
			assertEquals(1, count("select count(*) from SYSAPP where STRAPPTYPE = 'SysMonitor' and STRAPPNAME = ?", name));
			// sysMonitorPort is the port MonitorTestEngine wrote as strSysMonitorWrappedPort, so
			// the command goes to the child's wrapped port.
			new SendCommand(sysMonitorPort).send("exit");
			assertTrue(sys.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, sys.exitValue());
		} finally {
			sys.destroy();
		}
	}
}
