/*
 * Background thread that runs IHouseKeeperTask objects. It starts with GC, VMMemoryCheck and
 * RefreshLog4jConf and accepts more through registerTask. When run begins it initialises every
 * task, then calls each of them about once a minute. After mystop ends that loop, each task is
 * told to stop, and the thread polls every 100 ms until all of them report finished. Each task
 * decides its own interval; this loop only provides the one-minute tick.
 */
package com.briratra.common.app;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class HouseKeeper extends Thread {
	private static Logger logger = Logger.getLogger(HouseKeeper.class.getName());
	public static final SimpleDateFormat DBDate = new SimpleDateFormat(
			"yyyyMMdd");
	/**
	 * Besides formatting hours, this object's monitor is the lock the run loop waits on and mystop
	 * notifies.
	 */
	static final SimpleDateFormat hourfmt = new SimpleDateFormat("HH");
	private boolean isWorking = true;

	protected List<IHouseKeeperTask> houseKeeperTaskList = new LinkedList<IHouseKeeperTask>();

	private boolean initFlag = false;

	public HouseKeeper() {
		houseKeeperTaskList.add(new GC());
		houseKeeperTaskList.add(new VMMemoryCheck());		
		houseKeeperTaskList.add(new RefreshLog4jConf());
	}

	/**
	 * Ignores null and any task whose class name is already in the list, so at most one instance
	 * of each class is kept. If run has already initialised the list, the new task is initialised
	 * here, because run will not do it again.
	 */
	public void registerTask(IHouseKeeperTask task) {
		if (task == null) {
			return;
		}

		for (int i = 0; i < houseKeeperTaskList.size(); i++) {
			IHouseKeeperTask task2 = houseKeeperTaskList.get(i);
			if (task2.getClass().getName().equals(
					task.getClass().getName())) {
				return;
			}
		}
		if (initFlag) {
			task.init();
		}

		houseKeeperTaskList.add(task);
	}

	public void run() {
		for (int i = 0; i < houseKeeperTaskList.size(); i++) {
			IHouseKeeperTask task = houseKeeperTaskList.get(i);
			task.init();
		}

		initFlag = true;

		while (isWorking) {
			try {

				synchronized (hourfmt) {
					// mystop can wake this wait early; the tasks then still run once more before
					// the flag is checked again.
					hourfmt.wait(1000 * 60);
				}
				for (int i = 0; i < houseKeeperTaskList.size(); i++) {
					IHouseKeeperTask task = houseKeeperTaskList.get(i);
					task.doHouseKeeperTask();
				}
			} catch (Throwable t) {
				logger.error("save", t);
			}
		}

		for (int i = 0; i < houseKeeperTaskList.size(); i++) {
			IHouseKeeperTask task = houseKeeperTaskList.get(i);
			task.stopInform();
		}

		while (true) {
			boolean allStoped = true;
			for (int i = 0; i < houseKeeperTaskList.size(); i++) {
				IHouseKeeperTask task = houseKeeperTaskList.get(i);
				if (!task.isStopFinished()) {
					allStoped = false;
					break;
				}
			}

			if (allStoped)
				break;

			try {
				Thread.sleep(100);
			} catch (Exception ee) {

			}
		}
	}

	public void mystop() {
		isWorking = false;
		synchronized (hourfmt) {
			hourfmt.notify();
		}

	}
}
