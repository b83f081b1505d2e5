package com.briratra.common.monitor.client;

import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorClient;

import java.util.List;
import java.util.Vector;

/**
 * Starts, stops or runs once the client tasks of a monitor server (op "MonitorTaskControl"), the
 * way Notify sends its notifications. Each sub type goes with the argument at the same index; the
 * timeout is in milliseconds.
 */
public class TaskControl {

	public static void startTask(String ip, int port, String taskId, List subTypes, List args, int timeout)
			throws Exception {
		send(ip, port, "startTask", taskId, subTypes, args, timeout);
	}

	public static void runTaskOnce(String ip, int port, String taskId, List subTypes, List args, int timeout)
			throws Exception {
		send(ip, port, "runTaskOnce", taskId, subTypes, args, timeout);
	}

	public static void stopTask(String ip, int port, String taskId, List subTypes, int timeout) throws Exception {
		// stop sends no args list, so its object list is taskId, subTypes, timeout: one shorter
		// than start's.
		send(ip, port, "stopTask", taskId, subTypes, null, timeout);
	}

	/**
	 * The lists travel as Vectors: the server decodes no other list class.
	 */
	private static void send(String ip, int port, String method, String taskId, List subTypes, List args,
			int timeout) throws Exception {
		Vector<Object> objs = new Vector<Object>();
		objs.add(taskId);
		// subTypes must not be null, since copying a null list into a Vector throws. Each sub type
		// pairs with the argument at the same index in args.
		objs.add(new Vector<Object>(subTypes));
		if (args != null) {
			objs.add(new Vector<Object>(args));
		}
		objs.add(new Integer(timeout));
		GeneralUDPPackage pkg = new GeneralUDPPackage();
		pkg.setOp("MonitorTaskControl");
		pkg.setMethod(method);
		pkg.setNeedResp(false);
		pkg.setReqOrResp(0);
		pkg.setObjectList(objs);
		MonitorClient.Client.getInstance(new MonitorClient.Conf(null, ip, port)).sendRequest(pkg);
	}
}
