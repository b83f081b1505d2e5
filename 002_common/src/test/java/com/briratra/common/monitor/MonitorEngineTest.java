/*
 * Checks that the in-JVM test engine has registered exactly one SYSAPP row of type Monitor. It
 * then runs a second MonitorEngine in a child JVM with its own config and stops it through its
 * wrapped port.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briratra.common.app.ExitWrapper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonitorEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void registersItsSelfMonitorAndStopsOnItsWrappedPort() throws Exception {
		MonitorTestEngine.start();
		assertEquals(1, count("select count(*) from SYSAPP where STRAPPTYPE = 'Monitor'"));

		File dir = tmp.getRoot();
		int wrappedPort = freeUdpPort();
		// Every port is newly allocated so that the child does not clash with the test engine.
		// Only wrappedPort is kept, to send the exit signal.
		writeConfig(dir, freeUdpPort(), freeTcpPort(), wrappedPort, freeUdpPort());
		File out = new File(dir, "engine.out");
		// dir goes before the class path, so its monitor.properties and ovtConfig.properties come
		// ahead of the ones MonitorTestEngine wrote to the test classes.
		Process engine = java(out, dir, null, MonitorEngine.class.getName());
		try {
			waitFor(outputHas(out, "Monitor started OK!"), 60);
			ExitWrapper.main(new String[] { String.valueOf(wrappedPort) });
			assertTrue(engine.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, engine.exitValue());
		} finally {
			engine.destroy();
		}
	}
}
