/*
 * Looks up every extension registered under "WebFrame.scheduleTask" and starts each important
 * IScheduleTask on its own new thread. All other tasks are gathered into one shared
 * DefaultSchedulerThread, which is started last. Extensions of any other type are skipped.
 */
package com.briratra.common.web.scheduler;

import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.List;

public class Scheduler {
	
	public static void startup(){
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.scheduleTask");
		//所有系统任务
		DefaultSchedulerThread commonTask = new DefaultSchedulerThread();
		if (extList == null) {
			// A null lookup returns before anything starts, and the unused shared thread is
			// dropped.
			return;
		}
		for (int i = 0; i < extList.size(); i++) {
			IExtentPoint ext = extList.get(i);
			if (ext instanceof IScheduleTask) {
				IScheduleTask cmsTask = (IScheduleTask) ext;
				if (cmsTask.isImportantTask()) {
					new Thread(cmsTask).start(); //新建一个线程执行
				} else {
					commonTask.addScheduleTask(cmsTask);
				}
			}
		}
		// If no task was added, the thread's run() returns at once.
		commonTask.start();
		
	}
}
