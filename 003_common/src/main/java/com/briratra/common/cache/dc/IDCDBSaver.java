/*
 * A schedule task and DC service that also accepts registered save tasks.
 */
package com.briratra.common.cache.dc;

public interface IDCDBSaver extends IDCScheduleTask,IDCService{
	public void registerDBSaveTask(IDCDBSaveTask task);
}
