/*
 * Starts CommonApp in a child JVM with SampleAppDefine and a free exit port. It then checks that
 * the app has registered its SYSAPP row with the test engine and has received a notification, and
 * that it exits with code 0 when ExitWrapper signals its exit port.
 */
package com.briratra.common.app;

import static com.briratra.common.monitor.MonitorTestEngine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briratra.common.monitor.MonitorTestEngine;
import com.briratra.common.monitor.client.Notify;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonAppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theSampleAppRegistersIsNotifiedAndStopsOnItsExitPort() throws Exception {
		MonitorTestEngine.start();
		int exitPort = freeUdpPort();
		File out = tmp.newFile();
		Process app = java(out, null, null, "-DappDefineClass=" + SampleAppDefine.class.getName(), "-DexitPort=" + exitPort,
				CommonApp.class.getName());
		try {
			// The messages are polled from the child's output file, which also holds its error
			// output, until they appear or 30 seconds pass.
			waitFor(outputHas(out, "sampleApp started"), 30);
			waitFor(outputHas(out, "sampleApp housekeeping started"), 30);
			assertEquals(1, count("select count(*) from SYSAPP where STRAPPNAME = 'sampleApp' and STRAPPTYPE = 'SampleApp'"));

			Notify.sendNotify("127.0.0.1", monitorPort, "MONITOR_USERGROUP", "immediately");
			waitFor(outputHas(out, "sampleApp notified: MONITOR_USERGROUP immediately"), 30);

			new ExitWrapper(exitPort).exit();
			assertTrue(app.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, app.exitValue());
		} finally {
			// If an assertion fails before the child exits, destroy in finally kills it so that it
			// does not outlive the test.
			app.destroy();
		}
	}
}
