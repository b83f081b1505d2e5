package com.briratra.common.monitor.net;

import static org.junit.Assert.assertEquals;

import com.briratra.common.db.TestDatabase;

import java.net.Socket;

import org.junit.Test;

public class TCPServerPoolTest {

	@Test
	public void theAckByteSetReachesServersAddedLaterAndTheBundle() throws Exception {
		int port = TestDatabase.freePort();
		TCPServerPool servers = new TCPServerPool(port);
		servers.startServers(0);
		servers.setAckByte((byte) 7);
		servers.add(1);
		assertEquals(7, handshake(port));
		servers.close();

		port = TestDatabase.freePort();
		servers = new TCPServerPool(port);
		servers.startServers(0);
		servers.setAckByte((byte) 7);
		servers.startBundle(true);
		assertEquals(7, handshake(port));
		servers.close();
	}

	/** The ack byte a server answers to a client's hello byte. */
	private static int handshake(int port) throws Exception {
		Socket socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(5000);
		socket.getOutputStream().write(0);
		int ack = socket.getInputStream().read();
		socket.close();
		return ack;
	}
}
