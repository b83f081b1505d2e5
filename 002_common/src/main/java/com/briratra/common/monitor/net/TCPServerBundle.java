/*
 * Runs one thread that serves many accepted connections by polling, instead of one thread per
 * connection. Each pass can accept one new socket with a short accept timeout and wrap it in a
 * TCPServer that does the handshake. It then asks each held TCPServer how many bytes wait, handles
 * one request from each that has some, and drops those that report closed or idle too long.
 * TCPServerPool turns accepting on only while its own threads are all busy, and passes down the
 * ack byte and socket timeout.
 */
package com.briratra.common.monitor.net;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class TCPServerBundle extends Thread {

	private ArrayList<TCPServer> tcpserverlist = new ArrayList<>(getMaxConnectionPerBundle());

	private ServerSocket server = null;

	private boolean isWorking = true;

	private boolean toaccept = true;

	/**
	 * True when the last pass served no request; the loop then sleeps 100 ms instead of spinning.
	 */
	private boolean noRequest = false;

	/**
	 * Scratch reference shared by addNewConnection() and processConnections().
	 */
	private TCPServer connection = null;

	private byte ackbyte = (byte) 0;

	/**
	 * Given to each TCPServer the bundle creates.
	 */
	private int sockettimeout = TCPServer.getSocketTimeOut();

	public TCPServerBundle(ServerSocket sock) {
		this.server = sock;
	}

	public void myStop() {
		this.isWorking = false;
	}

	private void close() {
		TCPServer server = null;
		for (int i = 0; i < this.tcpserverlist.size(); i++) {
			try {
				server = tcpserverlist.get(i);
				server.close();
			} catch (Exception em) {
			}
		}

	}

	/**
	 * The ack byte of new connections' handshake, and of the requests of the connections held.
	 */
	public void setAckByte(byte b) {
		this.ackbyte = b;
		for (int i = 0; i < this.tcpserverlist.size(); i++) {
			this.tcpserverlist.get(i).setAckByte(b);
		}
	}

	/**
	 * Stored for connections accepted later and applied to the ones held now.
	 */
	public void setSocketTimeout(int timeout) {
		this.sockettimeout = timeout;
		for (int i = 0; i < this.tcpserverlist.size(); i++) {
			this.tcpserverlist.get(i).setSocketTimeout(timeout);
		}
	}

	public void toAccept(boolean yes) {
		this.toaccept = yes;
	}

	/**
	 * Each iteration catches everything, so only myStop() ends the loop, after which all held
	 * connections are closed.
	 */
	public void run() {
		if (server == null) {
			return;
		}

		int socktimeout = 0;
		Socket accept = null;

		while (isWorking) {
			accept = null;
			socktimeout = this.getAcceptTimeOut();
			try {

				try {
					// Accepting is allowed while the list holds at most the configured maximum.
					if (this.toaccept && this.tcpserverlist.size() <= getMaxConnectionPerBundle()) {
						// The ServerSocket is shared with any TCPServer threads, so changing its
						// timeout changes theirs too; it is set only when it differs.
						if (socktimeout != this.server.getSoTimeout()) {
							this.server.setSoTimeout(socktimeout);
						}
						accept = this.server.accept();
						this.addNewConnection(accept);
					} else if (this.tcpserverlist.isEmpty()) {
						if (this.server.getSoTimeout() != 0) {
							this.server.setSoTimeout(0);
						}
						Thread.sleep(1000);
					} else if (this.noRequest) {
						Thread.sleep(100);
					}

				} catch (Exception e1) {
				}

				// Runs after each accept attempt, including one that timed out, so held
				// connections are served at least once per accept timeout.
				this.processConnections();
			} catch (Throwable e) {
			}
		}

		this.close();
	}

	/**
	 * Returns 0 while no connection is held, so accept blocks until a client arrives; otherwise
	 * the property value, or 20 ms, keeps accept from stalling the polling.
	 */
	private int getAcceptTimeOut() {
		if (this.tcpserverlist.isEmpty()) {
			return 0;
		}
		int timeout = 20;
		String sizestr = System.getProperty("mmsc.cxpool.server.bundle.accepttimeout");
		if (sizestr != null) {
			try {
				timeout = Integer.parseInt(sizestr);
			} catch (Exception e) {
				// will use default
			}
		}
		return timeout;
	}

	/**
	 * Read again on each pass; default 200.
	 */
	private static int getMaxConnectionPerBundle() {
		int count = 200;
		String sizestr = System.getProperty("mmsc.cxpool.server.bundle.maxconnection");
		if (sizestr != null) {
			try {
				count = Integer.parseInt(sizestr);
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * The TCPServer constructor performs the handshake; a socket that fails it is closed and not
	 * kept.
	 */
	private void addNewConnection(Socket sock) {
		if (sock == null) {
			return;
		}
		try {
			this.connection = new TCPServer(sock, this.ackbyte, this.sockettimeout);
			this.tcpserverlist.add(connection);
		} catch (Exception e) {
			try {
				sock.close();
			} catch (Exception e1) {
			}
		}
	}

	private void processConnections() {
		this.noRequest = true;
		if (this.tcpserverlist.isEmpty()) {
			return;
		}

		// iterate backwards so closed connections can be removed in place
		for (int i = this.tcpserverlist.size() - 1; i > -1; i--) {
			try {
				this.connection = this.tcpserverlist.get(i);
				// Negative means closed, idle past the timeout or in error; the connection is then
				// closed and removed.
				int len = this.connection.available();
				if (len > 0) {
					this.connection.takeRequest();
					this.noRequest = false;
				} else if (len < 0) {
					this.connection.close();
					this.tcpserverlist.remove(i);
				}
			} catch (Exception em) {
			}
		}

	}

	public int getServerSize() {
		return this.tcpserverlist.size();
	}

	public long getRecvCount() {
		long m = 0;

		for (int i = 0; i < this.tcpserverlist.size(); i++) {
			TCPServer srv = this.tcpserverlist.get(i);
			m += srv.getRecvCount();
		}
		return m;
	}

	public long getSendCount() {
		long m = 0;

		for (int i = 0; i < this.tcpserverlist.size(); i++) {
			TCPServer srv = this.tcpserverlist.get(i);
			m += srv.getSendCount();
		}
		return m;
	}

}
