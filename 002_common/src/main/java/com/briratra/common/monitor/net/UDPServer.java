/*
 * Runs a UDP receive loop that reads each datagram into the inherited input buffer and dispatches
 * it by op code. run reuses one packet backed by inBuffer, so each datagram overwrites the last
 * and handling finishes before the next receive. handleNewPacket reads the length and op code. If
 * checkInputBuffer accepts the length, it passes this object to the CallManager handler for that
 * code, which reads from and writes to the same buffer.
 */
package com.briratra.common.monitor.net;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 这个类是一个UDP服务，用于实现一个UDP的服务，在配合实例化的消息接受处理类完成一个支持就绪通知的UDP服务
 */
public class UDPServer extends ByteArrayBuffer implements Runnable {
	private DatagramSocket server = null;

	private DatagramPacket packet = new DatagramPacket(inBuffer.array(),
			inBuffer.array().length);

	// Client ip address or url.
	private String ipaddress = null;
	// If continue to work.
	private volatile boolean isWorking = true;
	// the operation code.
	private int opCode = 0;
	// Call manager.
	private CallManager callManager = CallManager.getInstance();

	/**
	 * 
	 * @param sock
	 *            DatagramSocket
	 */
	public UDPServer(DatagramSocket sock) {
		server = sock;
	}

	/**
	 * 
	 * @param sock
	 *            DatagramSocket
	 * @param manager
	 *            CallManager
	 */
	public UDPServer(DatagramSocket sock, CallManager manager) {
		server = sock;
		callManager = manager;
	}

	//服务停止
	public void myStop() {
		// Only clears the flag; a receive that is already blocked returns only when a packet
		// arrives or the socket is closed.
		isWorking = false;
	}

	//数据包接收服务并反馈
	public void run() {
		// Exceptions from receive or handling are swallowed so one bad packet does not end the
		// loop; only a cleared isWorking stops it.
		while (isWorking) {
			ipaddress = null;
			try {
				inBuffer.clear();
				packet.setData(inBuffer.array());
				server.receive(packet);
				handleNewPacket();
			} catch (Throwable e) {

			}
		}
		close();
	}

	//服务关闭
	public void close() {
		isWorking = false;
		if (server == null)
			return;
		try {
			server.close();
		} catch (Throwable e) {
		}
		server = null;
	}

	//处理接收到的数据包，交给对应操作码的接口
	private void handleNewPacket() {
		try {
			ipaddress = packet.getAddress().getHostAddress();
			messagelen = inBuffer.getInt();
			opCode = get_int();
			if (checkInputBuffer(messagelen))
				callManager.getOpInterface(opCode).handleOpCode(this);
		} catch (Throwable e) {

		}
	}

	//返回客户端IP地址
	public String getIPAddress() {
		return ipaddress;
	}
}
