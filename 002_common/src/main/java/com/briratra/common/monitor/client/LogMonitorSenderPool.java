/*
 * Runs a background thread that collects log entries queued by other threads. It forwards each one
 * through the app as SendDataVO of type "logMonitor" with this pool's subType. When the queue is
 * empty the thread waits on waitObj for up to five seconds; addLogToSend and myStop wake it early.
 */
package com.briratra.common.monitor.client;

import java.util.LinkedList;
import java.util.List;

public class LogMonitorSenderPool extends Thread {
	private List pool = new LinkedList();
	private OVTRemoteManagedApp app;
	private String subType;
	private Integer waitObj = new Integer(0);
	private boolean isWorking = true;

	public LogMonitorSenderPool(OVTRemoteManagedApp app, String subType) {
		this.app = app;
		this.subType = subType;
	}

	public void myStop() {
		isWorking = false;
		synchronized (waitObj) {
			waitObj.notify();
		}
	}

	public void run() {
		while (isWorking) {
			try {
				if (pool.size() > 0) {
					// Entries are copied and the shared list cleared under its lock, so the
					// network sends run without holding that lock.
					List temp = new LinkedList();
					synchronized (pool) {
						temp.addAll(pool);
						pool.clear();
					}
					for (int i = 0; i < temp.size(); i++) {
						app.sendData(new SendDataVO("logMonitor", subType, ((LogMonitorContent) temp.get(i)).toString()));
					}
				}
				if (pool.size() == 0)
					synchronized (waitObj) {
						waitObj.wait(5000L);
					}
			} catch (Throwable e) {
			}
		}
	}

	public void addLogToSend(LogMonitorContent log) {
		// Once more than 10000 entries are queued, new logs are silently dropped.
		if (pool.size() > 10000)
			return;
		synchronized (pool) {
			pool.add(log);
		}
		synchronized (waitObj) {
			waitObj.notify();
		}
	}
}
