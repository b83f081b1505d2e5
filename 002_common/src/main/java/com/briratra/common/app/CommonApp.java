/*
 * Runs an application as a standalone process. It instantiates the IAppDefine class named by the
 * appDefineClass system property, then starts the housekeeper with the app's extra tasks, the
 * monitor client, the app itself and the file-modify service. It then blocks on a local UDP
 * command port until "exit" or "quit" arrives. Shutdown follows a fixed order, with each component
 * awaited before the next is stopped, and ends with System.exit(0).
 */
package com.briratra.common.app;

import com.briratra.common.config.FileModifyService;

import org.apache.log4j.Logger;

public class CommonApp {
	private static final Logger log = Logger.getLogger(CommonApp.class);
	private static HouseKeeper housekeeper = null;
	private static CommonRemoteManagedApp monitorApp;
	/**
	 * Set at the start of start(), so other code can tell it is running under this standalone
	 * launcher.
	 */
	private static boolean commonAppFlag = false;
	public static boolean isCommonApp()
	{
		return commonAppFlag;
	}
	
	protected static void start() throws Exception{
		commonAppFlag = true;
		String appDefineClassName = System.getProperty("appDefineClass");
		IAppDefine appDefine = (IAppDefine) Class.forName(appDefineClassName).newInstance();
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
		
		log.info("app started successfully!");
		
		CommandWrapper command = null;
		// The port comes from the app definition; ExitWrapper or SendCommand must send to this
		// same port.
		command = new CommandWrapper(appDefine.getExitPort());
		command.wait2Exit();
		try {
			// The housekeeper is stopped and awaited first, so no housekeeping task runs while the
			// app is being stopped.
			housekeeper.mystop();
			while (housekeeper.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ee) {
					log.error("", ee);
				}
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
			} catch (Exception ee) {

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
		
		// Ends the JVM even if threads started by the app are still running.
		System.exit(0);
	}
	
	public static void main(String[] args) throws Exception {
		start();

	}

}
