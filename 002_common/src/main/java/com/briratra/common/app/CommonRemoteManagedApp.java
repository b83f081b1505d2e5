/*
 * Connects an IAppDefine to the monitoring client. It builds the reported App from the
 * definition's type, name and properties, and aims the client at the monitor server address from
 * OVTConfig. Notifications the client receives are passed back to the definition.
 */
package com.briratra.common.app;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;

public class CommonRemoteManagedApp extends OVTRemoteManagedApp{
	private IAppDefine appDefine;
	public CommonRemoteManagedApp(IAppDefine appDefine) {
		this.appDefine = appDefine;
		app = new App(appDefine.getAppType(), appDefine.getAppName());
		app.setAppProperties(appDefine.getAppProperties());
		conf = new MonitorClient.Conf(this, OVTConfig.getInstance()
				.getMonitorServerIP(), OVTConfig.getInstance()
				.getMonitorServerPort());
		// Called last, after the inherited app and conf fields have been assigned above.
		super.init();
	}

	public void initialize() {

	}

	public void doNotify(String id, String parameter) {
		this.appDefine.doNotify(id, parameter);
	}
}
