/*
 * Contract an application implements so that CommonApp, CommonAppThread or CommonServlet can run
 * it: its identity for monitoring, extra housekeeping tasks, exit command port, and start, stop
 * and notification hooks.
 */
package com.briratra.common.app;

import java.util.Map;

public interface IAppDefine {
	public String getAppType();
	public String getAppName();
	public Map<String,String> getAppProperties();
	public IHouseKeeperTask[] getHouseKeeperTasks();
	public int getExitPort();
	public void start();
	public void stop();
	public boolean isStopFinished();
	public void doNotify(String id, String parameter);
}
