/*
 * Receives datagrams on the given socket in a loop and dispatches each one to the handler that
 * CallManager returns for its op code. The server passes itself to that handler, which reads the
 * rest of the payload from the inherited buffer. Each packet starts with a message length int and
 * an op code, and the handler is only called when checkInputBuffer accepts that length. myStop
 * ends the loop, after which the socket is closed.
 */
package com.briratra.common.cxpool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

/**
 * a simple UDP server
 * 
 */
public class UDPServer extends ByteArrayBuffer implements Runnable {
	
	private static final Logger log = Logger.getLogger(UDPServer.class);

	// UDP stuff
	private DatagramSocket server = null;
	/**
	 * The packet is backed by inBuffer's own array, so received bytes land directly in the buffer
	 * that the handler reads.
	 */
	private DatagramPacket packet = new DatagramPacket(inBuffer.array(), inBuffer.array().length);
	private String ipaddress = null;

	private boolean isWorking = true;

	// processing logic
	private int opCode = 0;
	/**
	 * The shared instance is used unless the second constructor supplies another manager.
	 */
	private CallManager callManager = CallManager.getInstance();

	public UDPServer(DatagramSocket sock){
		server = sock;
	}
	
	public UDPServer(DatagramSocket sock, CallManager manager){
		server = sock;
		callManager = manager;
	}

	public void myStop() {
		isWorking = false;
	}

	public void run() {
		while (isWorking) {
			ipaddress = null;
			try {
				// The buffer is reset before each receive so parsing starts at the first byte of
				// the new packet.
				inBuffer.clear();
				packet.setData(inBuffer.array());
				server.receive(packet);
				handleNewPacket();
			} catch (Throwable e) {
				if (isWorking) {
					log.error("server.receive", e);
				}
			}
		}
		close();
		if(log.isDebugEnabled()){
			log.debug("stopped.");
		}
	}

	/**
	 * close socket
	 */
	public void close() {
		if (server == null) {
			return;
		}
		try {
			server.close();
		} catch (Throwable e) {
		}
		server = null;
	}

	private void handleNewPacket(){
		try {
			// The sender's address is kept in this field so the error log below can name it.
			ipaddress = packet.getAddress().getHostAddress();
			if (log.isDebugEnabled()) {
				log.debug("new packet: "+ipaddress+":"+packet.getPort()+", "+packet.getLength());
			}
			messagelen = inBuffer.getInt();
			opCode = get_int();
			if (checkInputBuffer(messagelen)) {
				// get op code and call it
				callManager.getOpInterface(opCode).handleOpCode(this);					
			} else {
				if (log.isInfoEnabled()) {
					log.info("Packet buffer length too small: "+packet.getLength()+", "+messagelen);
				}
			}
		}catch(Throwable t){
			if (isWorking){
				log.error("handleNewPacket: "+ipaddress+", "+messagelen, t);
			}
		}
	}
	
}
