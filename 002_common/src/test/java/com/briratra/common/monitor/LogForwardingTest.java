/*
 * Holds two tests. The first wires a log monitor hook by hand, with the same steps as
 * OVTRemoteManagedApp.doTaskStartedNotify, and checks that only entries matching the id pattern
 * reach MONITOR_MM1GW_CA. The second sends a log4j warning through TestLogAppender to a
 * TestLogServer on a free UDP port and polls the named queue of TestLogQueues until the event
 * arrives.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.*;
import static org.junit.Assert.assertEquals;

import com.briratra.common.monitor.client.LogMonitorSenderPool;
import com.briratra.common.monitor.client.LogMonitorTaskArgs;
import com.briratra.common.monitor.log.LogMonitorHook;
import com.briratra.common.monitor.log.MMSCLogger;
import com.briratra.common.monitor.net.TestLogAppender;
import com.briratra.common.monitor.net.TestLogQueues;
import com.briratra.common.monitor.net.TestLogServer;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.junit.Test;

public class LogForwardingTest {

	@Test
	public void theMatchingLogsOfAnAppLandInTheMm1gwTable() throws Exception {
		LogMonitorTaskArgs args = new LogMonitorTaskArgs();
		// The id pattern selects what is forwarded: the entry logged with id "OTHER" is expected
		// to stay out of the table.
		args.setIdPattern("MM1GW.CA");
		args.initPattern();
		LogMonitorSenderPool pool = new LogMonitorSenderPool(RecordingApp.get(), "MM1GW/LOG");
		pool.start();
		LogMonitorHook hook = new LogMonitorHook(pool);
		hook.setLogMonitorTaskArgs(args);
		hook.setEnabled(true);
		MMSCLogger.addLoggerHook(hook);
		try {
			MMSCLogger.getLogger("logForwardingTest").info("OTHER", "m0", "r0", "not forwarded");
			MMSCLogger.getLogger("logForwardingTest").info("MM1GW.CA", "m1", "r1", "delivered");
			waitForRows(1, "select count(*) from MONITOR_MM1GW_CA where MSGID = 'm1' and RECIPIENT = 'r1'");
			// The missing m0 row is checked only after the row for m1 has appeared, because m0 was
			// logged first.
			assertEquals(0, count("select count(*) from MONITOR_MM1GW_CA where MSGID = 'm0'"));
		} finally {
			// Removing the hook and stopping the pool in finally keeps a failed run from leaving a
			// hook on the shared MMSCLogger for later tests.
			MMSCLogger.removeLoggerHook(hook);
			pool.myStop();
		}
	}

	@Test
	public void testLogAppenderSendsToTestLogServer() throws Exception {
		MonitorTestEngine.start();
		int port = freeUdpPort();
		TestLogServer server = new TestLogServer(port);
		server.start();
		try {
			TestLogAppender appender = new TestLogAppender();
			appender.setLogServerPort(port);
			appender.setLogQueueName("queue");
			Logger logger = Logger.getLogger("testLogAppender");
			logger.addAppender(appender);
			logger.warn("hello");
			// A one-element array lets the anonymous Callable hand the polled event back to the
			// test, since the Callable can capture only final locals.
			final Object[] event = new Object[1];
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					event[0] = TestLogQueues.getNextLogEvent("queue");
					return event[0] != null;
				}
			}, 30);
			// The message is compared only after the event has arrived, so the cast cannot meet a
			// null value.
			assertEquals("hello", ((org.apache.log4j.spi.LoggingEvent) event[0]).getMessage());
		} finally {
			server.stop();
			// TestLogServer takes op 1 of the shared CallManager, the remote control's history query
			RemoteControlServer.getInstance().registerOpInterface(RemoteControlServer.OP_SCHEDULEHISQUERY,
					new OpScheduleHisQuery());
		}
	}
}
