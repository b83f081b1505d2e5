/*
 * Checks that the DC client's start and stop calls reach a TCP server as op codes 3 and 4, each
 * carrying the client id. The test registers a handler for both op codes in the shared CallManager
 * and starts a one-thread TCPServerPool on a free port. It points the client's start and stop urls
 * at that port through a temp properties file given to CommonConfig. It then reads what the
 * handlers recorded from a blocking queue.
 */
package com.briratra.common.cache.dc.impl;

import static org.junit.Assert.assertEquals;

import com.briratra.common.cache.dc.DCFactory;
import com.briratra.common.cache.dc.IDCClient;
import com.briratra.common.config.CommonConfig;
import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.cxpool.CallManager;
import com.briratra.common.cxpool.TCPServerPool;
import com.briratra.common.db.TestDatabase;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DCClientTest {

	@Test
	public void startAndStopSendTheirOpCodesAndTheClientId() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// op is a final loop variable, so each anonymous handler keeps its own code and records,
		// for example, "3 client-1".
		for (final int op : new int[] { 3, 4 }) {
			CallManager.getInstance().registerOpInterface(op, new CallInterface() {
				public void handleOpCode(ByteArrayBuffer buffer) {
					try {
						received.add(op + " " + buffer.get_string());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// The handler answers with an int 0 after reading the client id string.
					buffer.put_int(0);
				}
			});
		}
		int port = TestDatabase.freePort();
		TCPServerPool servers = new TCPServerPool(port);
		servers.startServers(1);
		File conf = File.createTempFile("dcci", ".properties");
		FileWriter out = new FileWriter(conf);
		out.write("dc.clientStart.url=127.0.0.1:" + port + "\ndc.clientStop.url=127.0.0.1:" + port + "\n");
		out.close();
		// The config named dcci.properties is given the temp file's path through fileModified, so
		// the client's start and stop urls come from the two lines written above.
		CommonConfig.getInstance("dcci.properties").fileModified(conf.getPath());

		IDCClient client = DCFactory.getInstance().getDCClient();
		client.start("client-1");
		// poll waits up to 10 s and returns null on timeout, so a call that never arrives fails
		// the assert instead of hanging the test.
		assertEquals("3 client-1", received.poll(10, TimeUnit.SECONDS));
		client.stop("client-1");
		assertEquals("4 client-1", received.poll(10, TimeUnit.SECONDS));
		servers.close();
		conf.delete();
	}
}
