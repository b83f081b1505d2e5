/*
 * Callback that receives the raw data an App sends for a special task.
 */
package com.briratra.common.monitor;

public interface ISpecialTask {
	public void specialTaskDataArrived(App app,String realData);
}
