/*
 * Runs the same startup and shutdown sequence as CommonApp, but on its own thread. It is ended by
 * a call to myStop instead of a UDP command, and it does not exit the JVM. Between checks the
 * thread waits on waitObj. Once woken, it stops the housekeeper, the monitor, the app and the
 * file-modify service in turn, polling each every 100 ms until it has stopped.
 */
package com.briratra.common.app;

import com.briratra.common.config.FileModifyService;

import org.apache.log4j.Logger;

public class CommonAppThread extends Thread {
	private static final Logger log = Logger.getLogger(CommonAppThread.class);
	private HouseKeeper housekeeper = null;
	private CommonRemoteManagedApp monitorApp;
	private Object waitObj = new Object();
	private boolean isWorking = true;

	/**
	 * The flag is changed and notify is sent under the lock the run loop waits on, so the thread
	 * wakes at once instead of after up to 10 seconds.
	 */
	public void myStop()
	{
		synchronized (waitObj) {
			isWorking = false;
			waitObj.notify();
		}
	}
	
	public void run() {
		String appDefineClassName = System.getProperty("appDefineClass");
		IAppDefine appDefine = null;
		try {
			appDefine = (IAppDefine) Class
					.forName(appDefineClassName).newInstance();
		} catch (Exception e) {
			log.error("", e);
		}
		housekeeper = new HouseKeeper();
		housekeeper.start();
		IHouseKeeperTask tasks[] = appDefine.getHouseKeeperTasks();
		if (tasks != null) {
			for (int i = 0; i < tasks.length; i++)
				housekeeper.registerTask(tasks[i]);
		}
		monitorApp = new CommonRemoteManagedApp(appDefine);			
		appDefine.start();
		FileModifyService.getInstance().start();
					
		while (isWorking) {
			try {
				synchronized(waitObj)
				{
					// The timed wait makes the loop re-check isWorking at least every 10 seconds,
					// even if no notify arrives.
					waitObj.wait(10000);
				}
			} catch (Exception e) {
				log.error("", e);
			}
		}
		try {
			housekeeper.mystop();
			while (housekeeper.isAlive()) {
				Thread.sleep(100);
			}
		} catch (Exception ee) {

		}
		try {
			monitorApp.stop();
		} catch (Exception ee) {

		}
		appDefine.stop();
		while (!appDefine.isStopFinished()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the thread's interrupt status instead of discarding it.
				Thread.currentThread().interrupt();
			}
		}
		FileModifyService.getInstance().myStop();
		
		while(FileModifyService.getInstance().isAlive())
		{
			try {
				Thread.sleep(100);
			} catch (Exception ee) {

			}
		}
		
	}

}
