/*
 * Feeds cpu samples from RecordingApp to the running test engine. It then counts the cpu.alarm
 * rows recorded for the app in MONITOR_EVENTS.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.*;
import static org.junit.Assert.assertEquals;

import com.briratra.common.monitor.client.SendDataVO;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class CpuAlarmTest {
	private static final String EVENTS = "select count(*) from MONITOR_EVENTS where EVENT_ID = 'cpu.alarm' and APPID = 'recordingApp'";

	@Test
	public void raisesTheAlarmOnlyWhenTheLastFourSamplesReachTheAlarmValue() throws Exception {
		RecordingApp app = RecordingApp.get();
		// seeded limit: 80, over 3 samples before the current one
		for (String sample : new String[] { "50", "95", "95", "95" }) {
			// After 50, 95, 95, 95 the last four samples include 50, which is below 80, so no
			// event is expected. After 80 is added the last four are 95, 95, 95, 80, all of them
			// at least 80, so exactly one event is expected.
			send(app, sample);
		}
		assertEquals(0, count(EVENTS));
		send(app, "80");
		assertEquals(1, count(EVENTS));
	}

	/** Sends one sample and waits until the engine has processed it. */
	private static void send(final RecordingApp app, String sample) throws Exception {
		// The history size is taken before sending, with null counting as 0. The helper then waits
		// for a newer entry whose status for the app is SUCCESS, so each sample is processed
		// before the next one is sent or the events are counted.
		List history = ScheduleHis.getInstance().getScheduleInfoListByTaskIdAndSubType("generalTask", "cpu");
		final int before = history == null ? 0 : history.size();
		app.sendData(new SendDataVO("generalTask", "cpu", sample));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List history = ScheduleHis.getInstance().getScheduleInfoListByTaskIdAndSubType("generalTask", "cpu");
				if (history == null || history.size() <= before) {
					return false;
				}
				ScheduleInfo last = (ScheduleInfo) history.get(history.size() - 1);
				// Reads the status under the ScheduleInfo's lock, the same lock getNetStream takes
				// while serializing the schedule.
				synchronized (last) {
					return last.getStatus(app.getApp()) == ScheduleInfo.SUCCESS;
				}
			}
		}, 30);
	}
}
