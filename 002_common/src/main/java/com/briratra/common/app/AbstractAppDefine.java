/*
 * Default IAppDefine behaviour for subclasses: no extra housekeeping tasks (null, which the
 * launchers skip), start and stop do nothing, stop counts as finished at once, notifications are
 * ignored, and each call returns a new empty property map.
 */
package com.briratra.common.app;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAppDefine implements IAppDefine{
	
	public IHouseKeeperTask[] getHouseKeeperTasks() {		
		return null;
	}

	public void start() {

	}

	public void stop() {

	}
	
	public boolean isStopFinished() {		
		return true;
	}

	public void doNotify(String id, String parameter) {

	}

	public Map<String, String> getAppProperties() {
		return new HashMap<String, String>();
	}
}
