package com.briratra.common.app;

import java.util.Map;

/**
 * Example app for CommonApp (-DappDefineClass=com.briratra.common.app.SampleAppDefine): it
 * registers with the monitor server as "sampleApp" (type SampleApp), prints the notifications it
 * gets, runs one housekeeper task that prints a heartbeat, and stops on its exit port
 * (-DexitPort, default 9570).
 */
public class SampleAppDefine extends AbstractAppDefine {

	public String getAppType() {
		return "SampleApp";
	}

	public String getAppName() {
		return "sampleApp";
	}

	public Map<String, String> getAppProperties() {
		// Adds exitPort to the properties the base class reports.
		Map<String, String> props = super.getAppProperties();
		props.put("exitPort", String.valueOf(getExitPort()));
		return props;
	}

	public int getExitPort() {
		// Integer.getInteger reads the system property -DexitPort; when it is missing or not a
		// number, 9570 is used.
		return Integer.getInteger("exitPort", 9570).intValue();
	}

	public IHouseKeeperTask[] getHouseKeeperTasks() {
		return new IHouseKeeperTask[] { new Heartbeat() };
	}

	public void start() {
		System.out.println("sampleApp started");
	}

	public void doNotify(String id, String parameter) {
		System.out.println("sampleApp notified: " + id + " " + parameter);
	}

	/** Prints when the housekeeper starts it and at each of its ticks. */
	static class Heartbeat implements IHouseKeeperTask {
		private int beats = 0;

		public void init() {
			System.out.println("sampleApp housekeeping started");
		}

		public void doHouseKeeperTask() {
			// Counts from 1 at the first tick.
			System.out.println("sampleApp heartbeat " + (++beats));
		}

		public void stopInform() {
		}

		/**
		 * Nothing is left running, so a stop is always finished at once.
		 */
		public boolean isStopFinished() {
			return true;
		}
	}
}
