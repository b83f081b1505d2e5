/*
 * Housekeeping task that reloads log4j.properties from the working directory when the file's
 * modification time changes, checking at most once a minute.
 */
package com.briratra.common.app;

import java.io.File;

import org.apache.log4j.PropertyConfigurator;

public class RefreshLog4jConf implements IHouseKeeperTask {
	private long lastrefresh = System.currentTimeMillis(); // 上次刷新conf的时间
	private long log4jConftime = getLog4jConfTime();// 保存log4j配置文件的修改时间

	private long getLog4jConfTime() {
		long t = 0;
		try {
			File f = new File("log4j.properties");
			// lastModified returns 0 for a missing file, so a file that appears or disappears also
			// counts as a change.
			t = f.lastModified();
		} catch (Exception e) {
		}
		return t;
	}

	public void doHouseKeeperTask() {
		if (System.currentTimeMillis() - lastrefresh < 1000 * 60)
			return;

		if (log4jConftime != getLog4jConfTime()) {
			PropertyConfigurator.configure("log4j.properties");
			log4jConftime = getLog4jConfTime();
		}

		// Updated whether or not a reload happened, so the next check is at least a minute away.
		lastrefresh = System.currentTimeMillis();

	}

	public void init() {

	}

	public boolean isStopFinished() {
		return true;
	}

	public void stopInform() {

	}
}
