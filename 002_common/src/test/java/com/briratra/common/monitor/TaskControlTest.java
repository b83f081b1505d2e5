/*
 * Holds two tests. The first drives a logMonitor task on RecordingApp through TaskControl and
 * follows it through the calls RecordingApp records and through the schedule history its forwarded
 * log creates. The second waits until the app's performance has been polled into
 * MONITOR_CTLCAPABILITY.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.*;

import com.briratra.common.monitor.client.LogMonitorTaskArgs;
import com.briratra.common.monitor.client.TaskControl;
import com.briratra.common.monitor.log.MMSCLogger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TaskControlTest {

	@Test
	public void startsALogMonitorTaskOnTheAppWhichForwardsItsLogsUntilStopped() throws Exception {
		// The app is created and registered before the task is sent, so the server has a client to
		// start the task on.
		RecordingApp.get();
		LogMonitorTaskArgs args = new LogMonitorTaskArgs();
		args.setNamePattern("taskControlTest");
		List<String> subTypes = Arrays.asList("ISMP/LOG");
		// args.toString() travels as the task argument, and doTaskStartedNotify parses it back
		// with LogMonitorTaskArgs.parse. The timeout is 60000 ms.
		TaskControl.startTask("127.0.0.1", monitorPort, "logMonitor", subTypes, Arrays.asList(args.toString()), 60000);
		waitFor(called("started logMonitor ISMP/LOG"), 30);

		MMSCLogger.getLogger("taskControlTest").info("ID1", "forwarded");
		// A non-null history for logMonitor ISMP/LOG shows that the logged entry was forwarded to
		// the server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ScheduleHis.getInstance().getScheduleInfoListByTaskIdAndSubType("logMonitor", "ISMP/LOG") != null;
			}
		}, 30);

		TaskControl.stopTask("127.0.0.1", monitorPort, "logMonitor", subTypes, 60000);
		waitFor(called("stopped logMonitor ISMP/LOG"), 30);
	}

	@Test
	public void pollsThePerformanceOfTheAppIntoItsTable() throws Exception {
		RecordingApp.get();
		// At least two rows with a positive capability must exist, so the app has been polled more
		// than once.
		waitForRows(2, "select count(*) from MONITOR_CTLCAPABILITY where APPNAME = 'recordingApp' and CAPABILITY > 0");
	}

	private static Callable<Boolean> called(final String call) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return RecordingApp.calls.contains(call);
			}
		};
	}
}
