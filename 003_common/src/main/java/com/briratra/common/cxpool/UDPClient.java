package com.briratra.common.cxpool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * send message via UDP
 * 
 */
public class UDPClient extends ByteArrayBuffer {

	private static final Logger log = Logger.getLogger(UDPClient.class);

	private String ip = "127.0.0.1";
	private int port = 0;
	private DatagramSocket socket = null;
	/**
	 * Placeholder packet; send() replaces its data before each use.
	 */
	private DatagramPacket packet = new DatagramPacket(new byte[1], 1);

	/**
	 * UDPClient
	 * 
	 * @param IP
	 *            ip address
	 * @param Port
	 *            port number
	 */
	public UDPClient(String IP, int Port) {
		ip = IP;
		port = Port;
	}

	/**
	 * set ip address
	 * 
	 * @param IP
	 */
	public void setIP(String IP) {
		if (IP == null) {
			return;
		}
		IP = IP.trim();
		// The address comparison ignores case and surrounding whitespace; an unchanged address
		// keeps the open socket.
		if (!IP.equalsIgnoreCase(ip)) {
			ip = IP;
			// must reset packet
			packet = new DatagramPacket(new byte[1], 1);
			// let send procedure to open a new socket
			close();
		}
	}

	/**
	 * set port number
	 * 
	 * @param Port
	 */
	public void setPort(int Port) {
		if (port == Port) {
			return;
		}
		port = Port;
		// must reset packet
		packet = new DatagramPacket(new byte[1], 1);
		// let send procedure to open a new socket
		close();
	}

	/**
	 * close socket
	 */
	public void close() {
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (Exception e) {
			log.error("", e);
		}
		socket = null;
	}

	// for reconnect
	/**
	 * connect if needed, called by send()
	 * 
	 * @throws Exception
	 */
	public void connect() throws Exception {
		// Always opens a fresh socket, closing any previous one first.
		if (socket != null) {
			close();
		}
		socket = new DatagramSocket();
		// A connected DatagramSocket fixes the destination, so the packet needs no address of its
		// own.
		socket.connect(InetAddress.getByName(ip), port);
	}

	/**
	 * get OpInterface by OpCode and call it. send() is called.
	 * 
	 * @param inf
	 * @throws Exception
	 */
	public void callOpInterface(int inf) throws Exception {
		setOpInterface(inf);
		// The message length must be written after the op interface so that the length reflects
		// the final buffer.
		setMessageLength();
		send();
	}

	private long begin = 0L;

	/**
	 * send data to UDP Server. if socket not exist, call connect first.
	 * 
	 * @throws Exception
	 */
	public void send() throws Exception {
		begin = System.currentTimeMillis();
		try {
			if (socket == null) {
				connect();
			}
			// send data
			packet.setData(outbuffer.array(), 0, outbuffer.position());
			socket.send(packet);
		} catch (Exception e) {
			close();
			// reconnect
			connect();
			// resend
			packet.setData(outbuffer.array(), 0, outbuffer.position());
			socket.send(packet);
		}
	}

	/**
	 * toString
	 */
	public String toString() {
		return ip + ":" + port;
	}

}
