/*
 * Owns the listening socket of one port and the TCPServer threads that accept on it.
 * startServers() binds the socket, retrying until it succeeds, then add() starts TCPServer
 * threads. Once their count reaches a trigger (default 100), a TCPServerBundle starts on the same
 * socket. isAllServerBusy() counts held connections and lets the bundle accept only while every
 * thread holds one. The ack byte and socket timeout live here; they are pushed to the threads and
 * the bundle and given to any created later.
 */
package com.briratra.common.monitor.net;

import java.net.ServerSocket;
import java.util.ArrayList;

public class TCPServerPool {

	private int serverport = 0;

	/** Given to each new TCPServer and to the bundle, as ackbyte is. */
	private int sockettimeout = TCPServer.getSocketTimeOut();

	private byte ackbyte = (byte) 0;

	private ServerSocket serverSocket = null;

	private ArrayList<TCPServer> servers = new ArrayList<>();

	/**
	 * Checked only once, before add() starts its loop.
	 */
	private int maxServers = 400;

	private TCPServerBundle bundle = null;

	/**
	 * Highest total seen of thread-held plus bundle-held connections, updated in
	 * isAllServerBusy().
	 */
	private int maxAccepted = 0;

	private int accepted = 0;

	private int serversize = 0;

	private int bundlesize = 0;

	public TCPServerPool(int port) {
		this.serverport = port;
	}

	/**
	 * A call after binding does nothing; otherwise the caller blocks until the port binds, with a
	 * backlog of 30.
	 */
	public void startServers(int num) {
		if (this.serverSocket != null) {
			return;
		}

		// retry binding every 5 seconds until it succeeds
		while (true) {
			try {
				this.serverSocket = new ServerSocket(this.serverport, 30);
				break;
			} catch (Exception e) {
			}
			try {
				Thread.sleep(5000);
			} catch (Exception e1) {
			}
		}

		add(num);
	}

	public void setSocketTimeout(int timeout) {
		this.sockettimeout = timeout;

		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			srv.setSocketTimeout(timeout);
		}
		if (this.bundle != null) {
			this.bundle.setSocketTimeout(timeout);
		}
	}

	public void setMaxServers(int max) {
		this.maxServers = max;
	}

	/**
	 * Reads the thread count at which the bundle starts; default 100.
	 */
	private static int getConnectionNum2Bundle() {
		int count = 100;
		String sizestr = System.getProperty("mmsc.cxpool.server.bundle.triggernum");
		if (sizestr != null) {
			try {
				count = Integer.parseInt(sizestr);
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Does nothing when a bundle exists or the socket is unbound; settings are pushed before start
	 * so its first connections use them.
	 */
	public void startBundle(boolean toAccept) {
		if (this.bundle == null && this.serverSocket != null) {
			try {
				this.bundle = new TCPServerBundle(serverSocket);
				this.bundle.setAckByte(this.ackbyte);
				this.bundle.setSocketTimeout(this.sockettimeout);
				this.bundle.toAccept(toAccept);
				this.bundle.start();
			} catch (Throwable th) {
			}
		}
	}

	public void add(int num) {
		try {

			if (this.serverSocket == null) {
				return;
			}

			// Checked once, so a call made below the limit adds all num threads, e.g. 395 threads
			// plus 10 gives 405.
			if (getServerSize() >= this.maxServers) {
				return;
			}

			TCPServer r = null;
			Thread t = null;

			for (int i = 0; i < num; i++) {
				r = new TCPServer(this.serverSocket);
				r.setSocketTimeout(this.sockettimeout);
				r.setAckByte(this.ackbyte);
				t = new Thread(r);
				t.start();
				this.servers.add(r);
			}

			// Example: with 95 threads, add(10) gives 105, which reaches the default trigger of
			// 100, so the bundle starts with accepting on.
			if (this.servers.size() >= getConnectionNum2Bundle() && this.bundle == null) {
				startBundle(true);
			}
		} catch (Throwable th) {
		}
	}

	public int getServerSize() {
		return this.servers.size();
	}

	public int getAcceptedSize() {
		int m = 0;
		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			if (srv.isAccepted()) {
				m++;
			}
		}

		return m;
	}

	/**
	 * Example: 100 threads all holding a connection gives busy, so the bundle accepts; once one is
	 * released the bundle stops taking new sockets but keeps serving the ones it holds.
	 */
	public boolean isAllServerBusy() {
		this.accepted = getAcceptedSize();
		this.serversize = getServerSize();
		this.bundlesize = 0;
		if (this.bundle != null) {
			this.bundlesize = this.bundle.getServerSize();
		}

		if (this.accepted + this.bundlesize > this.maxAccepted) {
			this.maxAccepted = this.accepted + this.bundlesize;
		}

		boolean busy = (this.serversize > 0 && this.serversize == this.accepted);

		if (this.bundle != null) {
			this.bundle.toAccept(busy);
		}
		return busy;
	}

	public long getRecvCount() {
		long m = 0;

		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			m += srv.getRecvCount();
		}

		if (this.bundle != null) {
			m += this.bundle.getRecvCount();
		}
		return m;
	}

	public long getSendCount() {
		long m = 0;

		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			m += srv.getSendCount();
		}

		if (this.bundle != null) {
			m += this.bundle.getSendCount();
		}
		return m;
	}

	public void setAckByte(byte b) {
		this.ackbyte = b;
		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			srv.setAckByte(b);
		}
		if (this.bundle != null) {
			this.bundle.setAckByte(b);
		}
	}

	/**
	 * Stop flags are set first, then the socket is closed so threads blocked in accept fail and
	 * leave their loop on seeing it closed.
	 */
	public void close() {
		if (this.bundle != null) {
			this.bundle.myStop();
		}
		for (int i = 0; i < this.servers.size(); i++) {
			TCPServer srv = this.servers.get(i);
			srv.myStop();
		}

		if (this.serverSocket != null) {
			try {
				this.serverSocket.close();
			} catch (Exception e) {
			}
			this.serverSocket = null;
		}

		this.servers.clear();
	}
}
