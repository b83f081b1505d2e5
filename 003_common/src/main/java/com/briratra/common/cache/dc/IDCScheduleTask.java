/*
 * Periodic task with a schedule hook and an optional key schedule step.
 */
package com.briratra.common.cache.dc;

public interface IDCScheduleTask {
	public void schedule();
	
	/**
	 * 如果返回true，则KeySchedule会得到执行
	 * @return
	 */
	public boolean haveKeySchedule();
	
	public void keySchedule();
}
