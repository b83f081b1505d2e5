/*
 * Hosts an application inside a servlet container. init loads the IAppDefine class named by the
 * servlet's appDefineClass init parameter and starts the housekeeper, the monitor client, the app
 * and the file-modify service. destroy stops them in the same order CommonApp uses. A static
 * inited flag makes only the first init call do this work. GET and POST both just answer with the
 * app name. The Spring web context is kept in a static field for getWebContext.
 */
package com.briratra.common.app;

import com.briratra.common.config.FileModifyService;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class CommonServlet extends HttpServlet {
	private static final long serialVersionUID = -6594439663076315307L;
	/**
	 * Static, so it is shared by every instance of this servlet class. It is set before startup,
	 * so a failed init is not attempted again.
	 */
	private static boolean inited = false;
	private static HouseKeeper housekeeper = null;
	private static CommonRemoteManagedApp monitorApp;
	private static WebApplicationContext webContext = null;
	public static BeanFactory getWebContext()
	{
		return webContext;
	}
	/**
	 * Instance field, assigned only by the instance whose init does the startup; doGet, doPost and
	 * destroy read it.
	 */
	IAppDefine appDefine;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The reply body is "App:" followed by the name, for example "App:billing", encoded in the
		// platform default charset.
		resp.getOutputStream().write(("App:"+ appDefine.getAppName()).getBytes());
		resp.getOutputStream().flush();
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		resp.getOutputStream().write(("App:"+ appDefine.getAppName()).getBytes());
		resp.getOutputStream().flush();
	}

	public void init(ServletConfig config) throws ServletException {
		try {
			if (inited) {
				return;
			}

			inited = true;

			String appDefineClassName = config
					.getInitParameter("appDefineClass");
			appDefine = (IAppDefine) Class.forName(appDefineClassName)
					.newInstance();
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
		} catch (Exception e) {
			// Wrapping the error in ServletException reports the servlet's initialisation as
			// failed to the container.
			throw new ServletException("init error", e);
		}
		
		try {
			// Kept in its own try block, so a problem with the Spring context only prints an
			// error, and webContext stays null if no context is found.
			webContext = WebApplicationContextUtils
					.getWebApplicationContext(config.getServletContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows CommonApp's shutdown order but returns to the container instead of exiting the JVM.
	 */
	public void destroy() {
		try {
			housekeeper.mystop();
			while (housekeeper.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (Exception ee) {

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
	}

}
