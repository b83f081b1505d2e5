/*
 * Pushes one data item from RecordingApp under generalTask/testPush. It then uses
 * BasicRemoteControlClient to count and fetch that schedule history and to ask for an app data
 * item.
 */
package com.briratra.common.monitor;

import static com.briratra.common.monitor.MonitorTestEngine.waitFor;
import static org.junit.Assert.assertEquals;

import com.briratra.common.monitor.client.BasicRemoteControlClient;
import com.briratra.common.monitor.client.ScheduleProcessResult;
import com.briratra.common.monitor.client.SendDataVO;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class RemoteControlTest {

	@Test
	public void queriesTheScheduleHistoryAndTheAppsData() throws Exception {
		RecordingApp.get().sendData(new SendDataVO("generalTask", "testPush", "pushed"));
		final BasicRemoteControlClient client = BasicRemoteControlClient.getInstance();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait is for exactly one history entry, so a second push of the same sub type
				// earlier in the same JVM would make the test time out.
				return client.queryScheduleHisCount("generalTask", "testPush") == 1;
			}
		}, 30);
		// Up to 10 results are requested. The first one must hold the pushed text as the result
		// recorded under the app id recordingApp.
		List results = client.queryScheduleProcessResult("generalTask", "testPush", 10);
		assertEquals("pushed", ((ScheduleProcessResult) results.get(0)).getResultMap().get("recordingApp"));
		assertEquals("TestApp$recordingApp$echo:now", client.getAppData("echo", "now"));
	}
}
