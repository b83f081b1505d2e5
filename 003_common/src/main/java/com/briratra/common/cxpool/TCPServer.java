/*
 * Serves the server side of the protocol used by TCPClient. It answers a one-byte handshake with
 * ackbyte, then reads each request into the inherited buffer, passes it to the CallManager handler
 * for its op code and writes the buffer back as the reply. run() accepts sockets from a
 * ServerSocket one at a time and serves each until the peer closes, a read times out, an error
 * occurs or myStop is called. The package-private constructor with available() and takeRequest()
 * serve one already-accepted socket a request at a time while a caller polls.
 */
package com.briratra.common.cxpool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

public class TCPServer extends ByteArrayBuffer implements Runnable {

	private static Logger logger = Logger.getLogger(TCPServer.class.getName());

	private CallManager callManager = CallManager.getInstance();

	/**
	 * Updated after each request; available() compares the idle time since then against
	 * socketTimeout.
	 */
	private long lastread = System.currentTimeMillis();
	/**
	 * 90000 ms unless the server property overrides it.
	 */
	private int socketTimeout = TCPServer.getSocketTimeOut();
	private ServerSocket server = null;
	private Socket accept = null;
	private InputStream sin = null;
	private OutputStream sout = null;
	private String ipaddress = null;
	private boolean accepted = false;
	private boolean isWorking = true;
	private int opCode = 0;
	private long recvcount = 0;
	private long sendcount = 0;

	static int getSocketTimeOut() {
		int timeout = 90000;
		String sizestr = System.getProperty("mmsc.cxpool.server.sockettimeout");
		if (sizestr != null) {
			try {
				timeout = Integer.parseInt(sizestr);
			} catch (Exception e) {
				;
			}
		}
		return timeout;
	}
	public TCPServer(ServerSocket sock) {
		server = sock;
	}
	public TCPServer(ServerSocket sock, CallManager manager) {
		server = sock;
		callManager = manager;
	}
	public void setSocketTimeout(int ms) {
		socketTimeout = ms;
		if (accept != null)
			try {
				accept.setSoTimeout(socketTimeout);
			} catch (Exception e) {
				;
			}
	}
	public long getRecvCount() { return recvcount; }
	public long getSendCount() { return sendcount; }
	public boolean isAccepted() { return accepted; }
	public void myStop() { isWorking = false; }	
	/**
	 * State is reset before each accept, so isAccepted() is false between connections. An accept
	 * timeout simply loops again, which lets the loop notice myStop. Each connection is closed
	 * before the next accept.
	 */
	public void run() {
		while (isWorking) {
			accept = null;
			ipaddress = null;
			accepted = false;
			try {
				accept = server.accept();
				accept.setSoTimeout(socketTimeout);
				accepted = true;
			} catch (SocketTimeoutException e1) {
				continue;
			} catch (Throwable e) {
				// A closed server socket ends the loop; other failed accepts are logged while
				// still working and skip handleNewConnection.
				if (server.isClosed())
					break;
				if (isWorking)
					logger.error("server.accept", e);
				continue;
			}
			handleNewConnection();
			accepted = false;
			close();
		}
		close();
		if (logger.isDebugEnabled())
			logger.debug("stopped.");
	}
	
	private byte[] hellobyte = new byte[1];
	private byte ackbyte = CallManager.AckByte_OK;
	/**
	 * The hello byte's value is not checked. The ack is written before the check, so a rejecting
	 * server tells the client, whose probe then returns false, before this method throws.
	 */
	private void shakehand() throws Exception {	
		sin.read(hellobyte);
		sout.write(ackbyte);
		if (ackbyte != CallManager.AckByte_OK)
			throw new CXException("Reject Connection: " + ackbyte);
	}
	public void setAckByte(byte b) { ackbyte = b; }
	public void close() {
		if (accept == null)
			return;
		try { if (sin != null) sin.close(); } 
		catch (Throwable e) {	}
		try { if (sout != null) sout.close();} 
		catch (Throwable e) {	}
		try { accept.close(); } 
		catch (Throwable e) {	}
		accepted = false;
		accept = null;		
	}
	/**
	 * inf is used only in the log line; the buffer as the handler left it is what gets sent.
	 */
	public void response(int inf) throws Exception {
		setMessageLength();
		if (logger.isDebugEnabled())
			logger.debug("response : " + inf + ", " + size());
		writeTo(sout);					
	}
	
	private void handleNewConnection() {
		try {
			ipaddress = accept.getInetAddress().getHostAddress();
			if (logger.isDebugEnabled())
				logger.debug("new connection: " + ipaddress + ":" + accept.getPort());
			
			sout = accept.getOutputStream();
			sin = accept.getInputStream();
			shakehand();
			
			// Loops until the peer ends the stream, a read times out, myStop is called or an
			// exception ends the connection; run() then closes the socket.
			while(isWorking) {
				opCode = read(sin);
				if (opCode < 0) {
					if (logger.isDebugEnabled())
						logger.debug("Connection closed by remote peer.");
					return;
				}
				if (ackbyte != 0)
					throw new CXException("Reject Data: " + ackbyte);
				lastread = System.currentTimeMillis();
				clear();
				recvcount++;
				// The handler reads the request from this buffer and leaves the reply there for
				// response() to send.
				callManager.getOpInterface(opCode).handleOpCode(this);
				response(opCode);
				sendcount++;							
			}				
		} catch (SocketTimeoutException e) {
			if (logger.isDebugEnabled())
				logger.debug("SocketTimeout: " + ipaddress + ": " + e.getMessage());
		} catch (Throwable t) {
			// Errors after myStop, such as those from a socket closed during shutdown, are not
			// logged.
			if (isWorking)
				logger.error("handleNewConnection: " + ipaddress + ", " + opCode, t);
		} 
	}



	/**
	 * For externally accepted sockets: a 1000 ms timeout bounds the handshake, answered with the
	 * given ack byte, then the given socket timeout applies.
	 */
	TCPServer(Socket sock, byte ackbyte, int socketTimeout) throws Exception {
		this.ackbyte = ackbyte;
		accept = sock;
		accepted = true;
		ipaddress = accept.getInetAddress().getHostAddress();
		if (logger.isDebugEnabled())
			logger.debug("new connection: " + ipaddress + ":" + accept.getPort());
		accept.setSoTimeout(1000);
		sout = accept.getOutputStream();
		sin = accept.getInputStream();
		shakehand();
		setSocketTimeout(socketTimeout);
	}
	/**
	 * Returns a code to the caller that polls. It is -1 when there is no socket or it is closed,
	 * the byte count when data is waiting, -2 when the connection has been idle too long, 0
	 * otherwise, and -3 on an exception. With socketTimeout 90000 and the last request 100 s ago,
	 * no waiting bytes gives -2.
	 */
	int available() {
		try {
			if (accept == null || accept.isClosed()) {
				return -1;
			}
			int len = sin.available();
			if (len > 0)
				return len;
			if (System.currentTimeMillis() - lastread > socketTimeout)
				return -2;
			return 0;
		} catch (Exception e) {
		}
		return -3;
	}
	/**
	 * Handles exactly one request and leaves the socket open on success. End of stream, a timeout
	 * or any error closes it, after which available() returns -1.
	 */
	void takeRequest() {
		try {
			opCode = read(sin);
			if (opCode < 0) {
				if (logger.isDebugEnabled())
					logger.debug("Connection closed by remote peer.");
				close();
				return;
			}
			if (ackbyte != 0)
				throw new CXException("Reject Data: " + ackbyte);
			lastread = System.currentTimeMillis();
			clear();
			recvcount++;
			callManager.getOpInterface(opCode).handleOpCode(this);
			response(opCode);
			sendcount++;							
			return;
		} catch (SocketTimeoutException e) {
			if (logger.isDebugEnabled())
				logger.debug("SocketTimeout: " + ipaddress + ": " + e.getMessage());
		} catch (Throwable t) {
			if (isWorking)
				logger.error("takeRequest: " + ipaddress + ", " + opCode, t);
		} 
		close();
	}
	
}
