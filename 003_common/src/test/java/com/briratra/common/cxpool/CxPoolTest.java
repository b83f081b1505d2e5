/*
 * Exercises the connection pool classes over loopback. It covers a TCP round trip through an
 * op-code handler registered with the CallManager instance, the ack byte a server pool sends to a
 * connecting client, and the fallback when a bounded client pool is full. It also checks that a
 * UDP datagram is dispatched to its handler. Handlers are registered by op code on that single
 * shared manager, so each test uses its own code, 60 or 61. Ports come from TestDatabase.freePort,
 * and each test closes its pools or sockets at the end.
 */
package com.briratra.common.cxpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briratra.common.db.TestDatabase;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CxPoolTest {

	@Test
	public void tcpClientGetsTheHandlersReply() throws Exception {
		CallManager.getInstance().registerOpInterface(60, new CallInterface() {
			public void handleOpCode(ByteArrayBuffer buffer) {
				try {
					// The handler reads the string the client put and writes its upper-case form
					// back into the same buffer, which the client then reads as the reply.
					buffer.put_string(buffer.get_string().toUpperCase());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		int port = TestDatabase.freePort();
		TCPServerPool servers = new TCPServerPool(port);
		servers.startServers(2);
		TCPClientPool clients = new TCPClientPool("127.0.0.1", port, null, 0);
		TCPClient client = clients.getConnection();
		client.put_string("hello");
		client.callOpInterface(60);
		assertEquals("HELLO", client.get_string());
		clients.putConnection(client);
		clients.close();
		servers.close();
	}

	@Test
	public void theAckByteSetReachesServersAddedLaterAndTheBundle() throws Exception {
		int port = TestDatabase.freePort();
		TCPServerPool servers = new TCPServerPool(port);
		// Starting with zero servers lets the ack byte be set before any server exists, so the
		// test shows that servers added afterwards still pick it up.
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
		// A single read returns the ack byte, or -1 if the server closes the socket first.
		int ack = socket.getInputStream().read();
		socket.close();
		return ack;
	}

	@Test
	public void fullPoolOfTwoHandsOutAShortConnection() throws Exception {
		TCPClientPool clients = new TCPClientPool("127.0.0.1", TestDatabase.freePort(), null, 0, 2, 0);
		// The pool holds two connections, so the third request waits up to 200 ms and then gets a
		// short connection instead of a pooled one.
		clients.setWaitConnectionTimeout(200);
		clients.getConnection();
		clients.getConnection();
		assertTrue(clients.getConnection().isShortConnection());
		clients.close();
	}

	@Test
	public void udpDatagramReachesItsHandler() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		CallManager.getInstance().registerOpInterface(61, new CallInterface() {
			public void handleOpCode(ByteArrayBuffer buffer) {
				try {
					received.add(buffer.get_string());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		UDPServer server = new UDPServer(socket);
		new Thread(server).start();
		UDPClient client = new UDPClient("127.0.0.1", socket.getLocalPort());
		client.clear();
		client.put_string("ping");
		client.callOpInterface(61);
		assertEquals("ping", received.poll(5, TimeUnit.SECONDS));
		server.myStop();
		server.close();
		client.close();
	}
}
