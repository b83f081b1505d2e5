/*
 * Sends buffered requests as single UDP datagrams to one host and port. The outgoing bytes are
 * built in the inherited ByteArrayBuffer. callOpInterface stamps the op code and message length,
 * then send transmits outbuffer up to its current position and opens the socket on first use.
 */
package com.briratra.common.monitor.net;

import com.briratra.common.cxpool.ByteArrayBuffer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP客户端实现
 */
public class UDPClient extends ByteArrayBuffer {
	private String ip = "127.0.0.1";
	private int port = 0;
	private DatagramSocket socket = null;
	/**
	 * Placeholder one-byte packet; send replaces its data before every transmission.
	 */
	private DatagramPacket packet = new DatagramPacket(new byte[1], 1);
	private long begin = 0;

	// 构造函数
	public UDPClient(String IP, int Port) {
		ip = IP;
		port = Port;
	}

	//设置IP地址
	public void setIP(String IP) {
		if (IP != null)
			ip = IP.trim();
	}

	
	public void setPort(int Port) {
		port = Port;
	}

	//关闭访问UDP Socket
	public void close() {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (Exception e) {
		}
		socket = null;
	}

	/**
	 * 连接socket
	 * 
	 */
	public void connect() throws Exception {
		if (socket != null)
			close();
		socket = new DatagramSocket();
		// Connecting a DatagramSocket only fixes its peer, so no handshake happens here and the
		// packet needs no address of its own.
		socket.connect(InetAddress.getByName(ip), port);
	}

	/**
	 * 调用远程的控制类
	 * 
	 */
	public void callOpInterface(int inf) throws Exception {

		setOpInterface(inf);
		setMessageLength();
		send();
	}

	/**
	 * 发送socket的实现
	 * 
	 */
	public void send() throws Exception {
		begin = System.currentTimeMillis();
		try {
			if (socket == null)
				connect();
			packet.setData(outbuffer.array(), 0, outbuffer.position());
			socket.send(packet);
		} catch (Exception excp) {
			close();
			connect();
			packet.setData(outbuffer.array(), 0, outbuffer.position());
			socket.send(packet);
		}
	}

	// 返回 ip:port
	public String toString() {
		return ip + ":" + port;
	}
}
