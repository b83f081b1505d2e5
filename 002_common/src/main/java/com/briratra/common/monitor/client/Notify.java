/*
 * Sends a one-way notification to the monitor server as a UDP package naming op "Notify" and
 * method "sendNotify", with the id and parameter as its arguments. The short overload takes the
 * server IP and port from OVTConfig.
 */
package com.briratra.common.monitor.client;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.exception.NetOperationException;
import com.briratra.common.monitor.exception.NetTimeoutException;
import com.briratra.common.monitor.exception.OperationFailedException;
import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorClient;

import java.util.Vector;

import org.apache.log4j.Logger;

public class Notify {
	private static Logger logger = Logger.getLogger(Notify.class.getName());

	public static void sendNotify(String id, String parameter)
			throws NetOperationException, OperationFailedException, NetTimeoutException {
		String serverIP = OVTConfig.getInstance().getMonitorServerIP();
		int port = OVTConfig.getInstance().getMonitorServerPort();
		sendNotify(serverIP, port, id, parameter);
	}

	public static void sendNotify(String server, int port, String id, String parameter)
			throws NetOperationException, OperationFailedException, NetTimeoutException {
		logger.debug("sendNotify:" + id + "   " + parameter);
		// A null id throws NetOperationException before any package is built or sent.
		if (id == null) {
			throw new NetOperationException("is is null");
		}
		if (parameter == null) {
			// A null parameter is sent as an empty string, so the argument list always holds two
			// strings.
			parameter = "";
		}
		GeneralUDPPackage pkg = new GeneralUDPPackage();
		pkg.setOp("Notify");
		pkg.setMethod("sendNotify");
		// No response is requested, so the call does not expect a reply package.
		pkg.setNeedResp(false);
		pkg.setReqOrResp(0);

		Vector args = new Vector();
		args.add(id);
		args.add(parameter);
		pkg.setObjectList(args);

		MonitorClient.Conf fakeConf = new MonitorClient.Conf(null, server, port);
		pkg = MonitorClient.Client.getInstance(fakeConf).sendRequest(pkg);
	}
}
