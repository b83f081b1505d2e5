/*
 * Keeps one client-side TCP connection to a primary address, with an optional backup address, and
 * exchanges request and reply messages through the inherited ByteArrayBuffer. send() connects
 * lazily, reconnects after an idle gap and retries twice before it gives up. The owning pool flips
 * the available flag on checkout and return. While the client is checked out, close() only sets
 * freeit, and send() frees the socket once its exchange is done. Short connections are also freed
 * after each send.
 */
package com.briratra.common.cxpool;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class TCPClient extends ByteArrayBuffer {
	private static final Logger log = Logger.getLogger(TCPClient.class);

	private String ip = "127.0.0.1";
	private int port = 0;
	private String backupip = null;
	private int backupport = 0;
	private OutputStream sout = null;
	private InputStream sin = null;
	private Socket socket = null;
	/**
	 * Taken from the system property, or 30000 ms if it is unset or unparseable; it is applied to
	 * every socket opened by probe().
	 */
	private int readTimeout = getSocketTimeOut(); 
	/**
	 * The idle limit before send() reconnects, at 5/2 of the read timeout: 30000 ms gives 75000
	 * ms, which is below TCPServer's 90000 ms default read timeout.
	 */
	private int freeTimeout = readTimeout * 5/2;
	private int sleepInterval = 5000;
	private long lastsend = 0;
	private long checkouttime = 0;
	
	public TCPClient(String IP, int Port) {
		ip = IP;
		port = Port;
	}
	public TCPClient(String IP, int Port, String backupIP, int backupPort) {
		setIP(IP);
		port = Port;
		setBackupIP(backupIP);
		backupport = backupPort;
	}

	/**
	 * An unparseable property value is swallowed and the 30000 ms default is kept.
	 */
	private static int getSocketTimeOut() {
		int timeout = 30000;
		String sizestr = System.getProperty("mmsc.cxpool.client.sockettimeout");
		if (sizestr != null) {
			try {
				timeout = Integer.parseInt(sizestr);
			} catch (Exception e) {
				;
			}
		}
		return timeout;
	}

	private boolean available = true;
	private boolean freeit = false;
	private boolean shortConnection = false;
	public boolean isShortConnection() { return shortConnection;}
	public void setShortConnection(boolean yes) { shortConnection = yes;}
	/**
	 * A null address is ignored. A trimmed address that differs case-insensitively closes the
	 * current socket, so the next send connects to the new address. If the client is checked out,
	 * the close is deferred.
	 */
	public void setIP(String IP) {
		if (IP != null) {
			IP = IP.trim();
			if (!IP.equalsIgnoreCase(ip)) {
				ip = IP;
				close();
			}
		}
	}
	/**
	 * A changed port closes the socket the same way setIP does, so the next send reconnects.
	 */
	public void setPort(int Port) {
		if (port != Port) {
			port = Port;
			close();
		}
	}
	public void setBackupIP(String IP) {
		if (IP != null)
			backupip = IP.trim();
		else
			backupip = null;
	}
	public void setBackupPort(int Port) {	backupport = Port;	}
	/**
	 * Recomputes freeTimeout with the same 5/2 ratio and applies the timeout to an open socket at
	 * once; a failure there is ignored.
	 */
	public void setSocketTimeout(int ms) {
		readTimeout = ms;
		freeTimeout = readTimeout * 5/2;
		if (socket != null)
			try {
				socket.setSoTimeout(readTimeout);
			} catch (Exception e) {
				;
			}
	}
	public boolean isAvailable() { return available; }
	/**
	 * Checkout records the time that isLost() measures from, and a return frees a short
	 * connection's socket right away.
	 */
	void available(boolean yes) {
		available = yes;
		if (!available) 
			checkouttime = System.currentTimeMillis();
		else if (shortConnection)
			free();
	}
	/**
	 * True only for a client that has been checked out for more than 600000 ms (ten minutes);
	 * TCPClientPool uses this to replace such a slot.
	 */
	boolean isLost() {
		if (available)
			return false;
		if (System.currentTimeMillis() - checkouttime > 600000) 
			return true;
		return false;
	}
	/**
	 * A checked-out client may be in the middle of send(), so only freeit is set here, and send()
	 * frees the socket after its exchange.
	 */
	void close() {
		if (socket == null)
			return;
		if (!available) {
			freeit = true;
			return;
		}
		free();
	}
	/**
	 * Each close gets its own try block, so one failure still lets the others run. The nulled
	 * socket makes the next send() reconnect.
	 */
	private void free() {
		if (socket == null)
			return;
		try { sin.close(); } catch (Exception e) {	}
		try { sout.close(); } catch (Exception e) {	}
		try { socket.close(); } catch (Exception e) {	}		
		socket = null;
		freeit = false;
	}

	/**
	 * With no backup, a rejected handshake frees the socket, and exceptions such as a refused
	 * connection propagate. With a backup, any failure or rejection on the primary leads to one
	 * probe of the backup, and that probe's exceptions propagate. lastsend is reset so that send()
	 * does not reconnect again at once.
	 */
	public void connect() throws Exception{
		if (backupip == null) {
			if (!probe(ip, port)) {
				if (log.isInfoEnabled())
					log.info("Connect failed: " + ip + ":" + port);
				free();
			}
		} else {
			try {
				if (!probe(ip, port)) {
					if (log.isInfoEnabled())
						log.info("Connect failed: " + ip + ":" + port);
					probe(backupip, backupport);
				}
			} catch (Exception e) {
				log.warn("connect error: " + ip + ":" + port + ": " + e.getMessage());
				probe(backupip, backupport);
			}
		}

		lastsend = System.currentTimeMillis();
	}

	private byte[] ackbyte = new byte[1];
	/**
	 * Opens a fresh socket, writes one zero byte, and succeeds only if the first byte read back
	 * equals CallManager.AckByte_OK; end of stream counts as a rejection.
	 */
	private boolean probe(String IP, int Port) throws Exception{
		free();
		socket = new Socket(IP, Port);
		socket.setSoTimeout(readTimeout);						
		sout = socket.getOutputStream();
		sin = socket.getInputStream();
		sout.write((byte)0);
		if (sin.read(ackbyte) < 0)
			return false;
		if (ackbyte[0] == CallManager.AckByte_OK)
			return true;
		return false;
	}
	/**
	 * The op interface and message length are set in the buffer before send() transmits it.
	 */
	public void callOpInterface(int inf) throws Exception {
		setOpInterface(inf);
		setMessageLength();
		if (log.isDebugEnabled())
			log.debug("callOpInterface : " + inf + ", " + size());
		send();
	}
	private long begin = 0;
	/**
	 * Makes up to three attempts. The first uses the existing or a new connection, the second uses
	 * a fresh connect, and the third follows free() and a 5000 ms sleep. Only the third attempt's
	 * exception reaches the caller, after the socket is freed. A negative read result counts as a
	 * failure.
	 */
	public void send() throws Exception {
		begin = System.currentTimeMillis();
		try {
			if (socket == null) {
				connect();
			}
			if (System.currentTimeMillis()  - lastsend > freeTimeout) {
				connect();
			}
			writeTo(sout);
			if (read(sin) < 0) {
				throw new CXException();
			}
		} catch(Exception e) {
			try {
				connect();
				writeTo(sout);
				if (read(sin) < 0) {
					throw new CXException();
				}
			} catch(Exception e2) {
				free();
				try {
					Thread.sleep(sleepInterval);
				} catch(Exception e3) { ; }
				try {
					connect();
					writeTo(sout);
					if (read(sin) < 0) {
						throw new CXException("Connection closed by peer.");
					}
				} catch(Exception e4) {
					free();
					throw e4;
				}
			}
		}
		
		// freeit here comes from a close() that was deferred while the client was checked out.
		lastsend = System.currentTimeMillis();
		if (freeit || shortConnection)
			free();
	}	
	
	public String toString() {
		return ip + ":" + port + "/" + backupip + ":" + backupport;
	}
}
