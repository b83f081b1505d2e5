/*
 * Keeps registered save tasks and runs them when keySchedule is called: the list is copied under
 * its lock, then each task's execute runs in turn on the calling thread, so tasks registered
 * meanwhile wait for the next call. haveKeySchedule always reports true, while schedule,
 * invokeOper and processAppNotify do nothing.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCDBSaveTask;
import com.briratra.common.cache.dc.IDCDBSaver;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DCDBSaver implements IDCDBSaver
{
private static Logger logger=Logger.getLogger(DCDBSaver.class.getName()); 
private List<IDCDBSaveTask> saveTaskList=new LinkedList<IDCDBSaveTask>();

public void schedule()
{
}

public void registerDBSaveTask(IDCDBSaveTask task)
{
	logger.info(new StringBuilder("registerDBSaveTask---").append(task.getClass().getName()).toString());
	synchronized (saveTaskList)
	{
		saveTaskList.add(task);
	}
}

public boolean haveKeySchedule()
{
	return true;
}

public void keySchedule()
{
	List<IDCDBSaveTask> tempSaveTaskList=new LinkedList<IDCDBSaveTask>();
	synchronized (saveTaskList)
	{
		tempSaveTaskList.addAll(saveTaskList);
	}
	// An exception thrown by one task stops the remaining tasks for this call.
	for (int i=0;i<tempSaveTaskList.size();i++)
	{
		IDCDBSaveTask task=tempSaveTaskList.get(i);
		task.execute();
	}
}

public IDCResponse invokeOper(IDCRequest request, String methodName, Serializable[] args)
{
	return null;
}

public void processAppNotify(String id , String parameter)
{
}

}
