package com.briratra.common.cache.dc.server;

import com.briratra.common.cache.dc.IDCNotifyClient;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;

import java.io.ObjectOutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Stand-in for the DC server's notifier, part of the same missing D end: sends one message to a
 * client's notify receiver (DCNotifyServer, at ip:ReceiveDCNotifyPort) per call, in the form
 * that receiver reads: the method name, then its arguments, as Java serialisation.
 */
public class DCNotifyClient implements IDCNotifyClient {
	private static Logger logger = Logger.getLogger(DCNotifyClient.class);

	private String ip;
	private int port;

	public DCNotifyClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** Tells the client that the cache with this id is out of date. */
	public void cacheExpired(String cacheID) {
		try {
			Socket socket = new Socket(ip, port);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeUTF("cacheExpired");
			out.writeUTF(cacheID);
			out.close();
			socket.close();
		} catch (Exception e) {
			logger.error("cacheExpired " + ip + ":" + port, e);
		}
	}

	public void asyncResponse(IDCRequest request, IDCResponse response) {
		asyncResponse(request, response, 0);
	}

	/** Hands the client the late result of an operation it was answered SUCCESS_ASYNC for. */
	public void asyncResponse(IDCRequest request, IDCResponse response, int retryCount) {
		try {
			Socket socket = new Socket(ip, port);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeUTF("asyncResponse");
			out.writeObject(request);
			out.writeObject(response);
			out.writeInt(retryCount);
			out.close();
			socket.close();
		} catch (Exception e) {
			logger.error("asyncResponse " + ip + ":" + port, e);
		}
	}
}
