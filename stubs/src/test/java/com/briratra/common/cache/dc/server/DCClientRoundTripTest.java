package com.briratra.common.cache.dc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.briratra.common.cache.dc.DCFactory;
import com.briratra.common.cache.dc.IDCClient;
import com.briratra.common.cache.dc.IDCClientCache;
import com.briratra.common.cache.dc.IDCNotifyServer;
import com.briratra.common.cache.dc.IDCResponse;
import com.briratra.common.cache.dc.impl.DCClient;
import com.briratra.common.cache.dc.impl.DCRequest;
import com.briratra.common.cache.dc.impl.DCResponse;
import com.briratra.common.cache.dc.impl.SimpleClientCache;
import com.briratra.common.config.CommonConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DCClientRoundTripTest {
	private static DCServer server;
	private static IDCNotifyServer notifyServer;
	private static int notifyPort;

	/** The service the test's dcci.properties names: counts its calls. */
	public static class Counter {
		static int nextCalls;
		static int laterCalls;

		public static IDCResponse next(String key) {
			DCResponse response = new DCResponse();
			response.setResponseObj(Integer.valueOf(++nextCalls));
			response.setCacheID("counter");
			response.setClientCacheClassName(SimpleClientCache.class.getName());
			return response;
		}

		public static IDCResponse later(String key) {
			laterCalls++;
			DCResponse response = new DCResponse();
			response.setResultCode(IDCResponse.SUCCESS_ASYNC);
			return response;
		}
	}

	@BeforeClass
	public static void startServers() throws Exception {
		int port = freePort();
		notifyPort = freePort();
		File conf = File.createTempFile("dcci", ".properties");
		FileWriter out = new FileWriter(conf);
		out.write("services.*.url=127.0.0.1:" + port + "\nservices.count.*.className=" + Counter.class.getName()
				+ "\nservices.count.next.methodName=next\nservices.count.later.methodName=later\n");
		out.close();
		CommonConfig.getInstance("dcci.properties").fileModified(conf.getPath());
		conf.delete();
		server = DCServer.start(port, 2);
		notifyServer = DCFactory.getInstance().getDCNotifyServer();
		notifyServer.setReceiveNotifyPort(notifyPort);
		new Thread(notifyServer).start();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		notifyServer.myStop();
		server.stop();
	}

	@Test
	public void answersFromTheServerThenFromTheClientCacheUntilItExpires() throws Exception {
		IDCClient client = DCFactory.getInstance().getDCClient();
		DCRequest request = request("next");
		assertEquals(1, client.operDC(request).getResponseObj());
		assertEquals(1, client.operDC(request).getResponseObj());
		IDCClientCache cache = DCClient.getInstance().getClientCachePool().getClientCache("counter");

		new DCNotifyClient("127.0.0.1", notifyPort).cacheExpired("counter");
		Serializable value = Integer.valueOf(1);
		for (int i = 0; i < 50 && value.equals(1); i++) {
			Thread.sleep(100);
			value = client.operDC(request).getResponseObj();
		}
		assertEquals(2, value);
		assertSame(cache, DCClient.getInstance().getClientCachePool().getClientCache("counter"));
	}

	@Test
	public void asyncOperationIsNotSentAgainUntilItsResponseArrives() throws Exception {
		IDCClient client = DCFactory.getInstance().getDCClient();
		DCRequest request = request("later");
		assertNull(client.operDC(request));
		assertNull(client.operDC(request));
		assertEquals(1, Counter.laterCalls);

		new DCNotifyClient("127.0.0.1", notifyPort).asyncResponse(request, new DCResponse());
		for (int i = 0; i < 50 && Counter.laterCalls < 2; i++) {
			Thread.sleep(100);
			client.operDC(request);
		}
		assertEquals(2, Counter.laterCalls);
	}

	/** One argument, its class left for the server to see. */
	private static DCRequest request(String oper) {
		DCRequest request = new DCRequest();
		request.setServiceName("count");
		request.setOperName(oper);
		request.setRequestID(oper);
		request.setArgs(new Serializable[] { "a" });
		return request;
	}

	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
