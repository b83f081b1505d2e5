/*
 * Asks the monitor service on the local host, port 9966, to start task "logMonitor" for the single
 * subtype "ISMP/LOG". It passes one argument string carrying the name pattern ".*ISMPPDUSender",
 * plus a final value of 60000.
 */
package com.briratra.common.monitor.test;

import com.briratra.common.monitor.client.LogMonitorTaskArgs;
import com.briratra.common.monitor.client.TaskControl;

import java.util.LinkedList;
import java.util.List;

public class TestTaskControl {

	public static void main(String[] args)throws Exception {
		

		List<String> subTypes = new LinkedList<String>();
		subTypes.add("ISMP/LOG");
		
		List<String> taskArgs = new LinkedList<String>();

		LogMonitorTaskArgs logArgs = new LogMonitorTaskArgs();
		logArgs.setNamePattern(".*ISMPPDUSender");

		// Task arguments are passed as strings, so the argument object is added in its toString
		// form.
		taskArgs.add(logArgs.toString());

		TaskControl.startTask("127.0.0.1", 9966, "logMonitor", subTypes, taskArgs, 60000);
	}

}
