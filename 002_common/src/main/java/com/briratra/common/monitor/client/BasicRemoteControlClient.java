/*
 * Sends requests to the monitor server's remote-control port over pooled TCP connections, through
 * a single instance built when the class loads. Each query borrows a connection, writes its
 * arguments in a fixed order, and calls an operation code. It then reads a status byte and a
 * payload, and returns the connection to the pool in a finally block. Failures never reach the
 * caller: the query methods return -1 or null instead.
 */
package com.briratra.common.monitor.client;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.cxpool.TCPClient;
import com.briratra.common.cxpool.TCPClientPool;
import com.briratra.common.monitor.RemoteControlServer;
import com.briratra.common.monitor.util.MonitorConfig;

import java.util.List;

import org.apache.log4j.Logger;

public class BasicRemoteControlClient {
	private static Logger logger = Logger.getLogger(BasicRemoteControlClient.class);

	private static BasicRemoteControlClient instance = new BasicRemoteControlClient();

	private TCPClientPool connectionpool = null;

	private BasicRemoteControlClient() {
		// The same monitor-server IP and remote-control port are passed twice. Pool size, active
		// size and socket timeout all come from MonitorConfig.
		connectionpool = new TCPClientPool(OVTConfig.getInstance().getMonitorServerIP(),
				MonitorConfig.getInstance().getRemoteControlServerPort(), OVTConfig.getInstance().getMonitorServerIP(),
				MonitorConfig.getInstance().getRemoteControlServerPort(),
				MonitorConfig.getInstance().getRemoteControlClientConnPoolSize(),
				MonitorConfig.getInstance().getRemoteControlClientConnPoolActiveSize());
		connectionpool.setSocketTimeOut(MonitorConfig.getInstance().getRemoteControlClientConnTimeout());
	}

	public static BasicRemoteControlClient getInstance() {
		return instance;
	}

	public void close() {
		if (connectionpool != null) {
			connectionpool.close();
		}
	}

	/**
	 * Returns the count only when the server's status byte is positive. A status of zero or below,
	 * or any exception while writing or reading, gives -1.
	 */
	public int queryScheduleHisCount(String taskId, String subType) {
		TCPClient connection = this.connectionpool.getConnection();
		try {
			connection.put_byte((byte) 1);
			connection.put_string(taskId);
			connection.put_string(subType);
			// Operation 1 is shared with queryScheduleProcessResult; the leading byte (1 here, 2
			// there) tells the server which request it is.
			connection.callOpInterface(RemoteControlServer.OP_SCHEDULEHISQUERY);

			byte success = connection.get_byte();
			if (success > 0) {
				return connection.get_int();
			}
		} catch (Exception e) {
		} finally {
			this.connectionpool.putConnection(connection);
		}
		return -1;
	}

	public String getAppData(String dataId, String arg) {
		// Uses a default timeout of 11000, sent to the server as part of the request.
		return getAppData(dataId, arg, 11000);
	}

	public String getAppData(String dataId, String arg, int timeout) {
		TCPClient connection = this.connectionpool.getConnection();
		try {
			connection.put_string(dataId);
			connection.put_string(arg);
			// The timeout goes on the wire after the two strings, so the server must read the
			// fields in this same order.
			connection.put_int(timeout);
			connection.callOpInterface(RemoteControlServer.OP_APPDATAQUERY);
			return connection.get_string();
		} catch (Exception e) {
		} finally {
			this.connectionpool.putConnection(connection);
		}
		// Reached only when an exception was caught; the borrowed connection has already gone back
		// to the pool.
		return null;
	}

	public List queryScheduleProcessResult(String taskId, String subType) {
		// Passing Integer.MAX_VALUE as maxCount sets no limit from the client side.
		return queryScheduleProcessResult(taskId, subType, Integer.MAX_VALUE);
	}

	public List queryScheduleProcessResult(String taskId, String subType, int maxCount) {
		TCPClient connection = this.connectionpool.getConnection();
		try {
			connection.put_byte((byte) 2);
			connection.put_string(taskId);
			connection.put_string(subType);
			connection.put_int(maxCount);
			connection.callOpInterface(RemoteControlServer.OP_SCHEDULEHISQUERY);

			byte success = connection.get_byte();
			if (success > 0) {
				String resultStream = connection.get_string();
				// The reply is a single string that ScheduleProcessResult.parseNetStream turns
				// into the returned list.
				return ScheduleProcessResult.parseNetStream(resultStream);
			}
		} catch (Exception e) {
		} finally {
			this.connectionpool.putConnection(connection);
		}
		// Null means either a non-positive status byte or an exception.
		return null;
	}
}
