/*
 * Owns the listening ServerSocket for one port and a list of TCPServer workers, each running on
 * its own thread against that shared socket, plus at most one TCPServerBundle thread on the same
 * socket. startServers opens the socket, retrying every 5 s until this succeeds, then calls add to
 * create workers. When the worker count reaches the trigger number (100 by default), add starts
 * the bundle. isAllServerBusy is the check that reports busy when every worker holds an accepted
 * connection, and it turns the bundle's accepting on or off to match. The ack byte and socket
 * timeout are kept here and pushed to workers and bundle. close stops everything and releases the
 * socket, so startServers can run again.
 */
package com.briratra.common.cxpool;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * control TCP/IP server
 * 
 */
public class TCPServerPool {

	private static final Logger log = Logger
			.getLogger(TCPServerPool.class);

	private int serverport = 0;
	/**
	 * Each new TCPServer and the bundle get this value and ackbyte; setSocketTimeout and
	 * setAckByte update them for later servers as well as existing ones.
	 */
	private int sockettimeout = TCPServer.getSocketTimeOut();
	private byte ackbyte = CallManager.AckByte_OK;
	private ServerSocket serverSocket = null;
	private List<TCPServer> servers = null;
	/**
	 * add checks this limit only once, before its loop, so one call can go past it: 390 workers
	 * plus add(20) gives 410.
	 */
	private int maxServers = 400;
	private TCPServerBundle bundle = null;

	/**
	 * set a port for TCP server
	 * 
	 * @param port
	 */
	public TCPServerPool(int port) {
		servers = new ArrayList<TCPServer>();
		serverport = port;
	}

	/**
	 * start several TCP server
	 * 
	 * @param num
	 */
	public void startServers(int num) {
		if (serverSocket != null) {
			log.error("Server already started, please close it first: "
					+ serverport);
			return;
		}
		while (true) {
			try {
				// The backlog is 30 pending connections. The loop only ends once the bind
				// succeeds, so the calling thread blocks until then.
				serverSocket = new ServerSocket(serverport, 30);
			} catch (Exception e) {
				log.error("new ServerSocket exception: " + serverport, e);
				// wait, then retry
				try {
					Thread.sleep(5000);
				} catch (Exception e1) {
				}
				continue;
			}
			add(num);
			return;
		}
	}

	/**
	 * set socket timeout for servers
	 * 
	 * @param timeout
	 */
	public void setSocketTimeout(int timeout) {
		sockettimeout = timeout;
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			srv.setSocketTimeout(timeout);
		}
		if (bundle != null){
			bundle.setSocketTimeout(timeout);
		}
	}

	/**
	 * set max number of servers a TCPServerPool container can hold
	 * 
	 * @param max
	 */
	public void setMaxServers(int max) {
		maxServers = max;
	}

	private static int getConnectionNum2Bundle() {
		int count = 100;
		// A value that is not a number is ignored and the default of 100 is kept.
		String sizestr = System.getProperty("mmsc.cxpool.server.bundle.triggernum");
		if (sizestr != null) {
			try {
				count = Integer.parseInt(sizestr);
			} catch (Exception e) {
			}
		}
		return count;
	}

	public void startBundle(boolean toAccept) {
		// Only one bundle is created, and only after startServers has opened the socket.
		if (bundle != null || serverSocket == null) {
			return;
		}
		try {
			bundle = new TCPServerBundle(serverSocket);
			// The pool's current settings are copied into the bundle before its thread starts.
			bundle.setAckByte(ackbyte);
			bundle.setSocketTimeout(sockettimeout);
			bundle.toAccept(toAccept);
			bundle.start();
		} catch (Throwable t) {
			log.error("startBundle", t);
		}
	}

	public void add(int num) {
		try {
			if (serverSocket == null) {
				log.warn("please start Server first.");
				return;
			}
			if (getServerSize() >= maxServers) {
				log
						.warn("Too Many Server running, not create: "
								+ getServerSize());
				return;
			}
			for (int i = 0; i < num; i++) {
				TCPServer r = new TCPServer(serverSocket);
				r.setSocketTimeout(sockettimeout);
				r.setAckByte(ackbyte);
				Thread t = new Thread(r);
				t.start();
				servers.add(r);
			}
			// The bundle starts on the first add that brings the worker count up to the trigger
			// number.
			if (servers.size() >= getConnectionNum2Bundle()&&bundle ==null){
				startBundle(true);
			}
		} catch (Throwable t) {
			log.warn("add: " + servers.size() + ", " + num, t);
		}
	}

	/**
	 * Total server amount
	 */
	public int getServerSize() {
		return servers.size();
	}

	/**
	 * Accepted server amount
	 */
	public int getAcceptedSize() {
		int m = 0;
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			if (srv.isAccepted()) {
				m++;
			}
		}
		return m;
	}

	/**
	 * High-water mark of accepted workers plus bundle connections, logged whenever it rises.
	 */
	private int maxAccepted = 0;
	private int accepted = 0;
	private int serversize = 0;
	private int bundlesize = 0;

	/**
	 * check server if all busy
	 * 
	 * @return
	 */
	public boolean isAllServerBusy() {
		accepted = getAcceptedSize();
		serversize = getServerSize();
		bundlesize = 0;
		if (bundle != null){
			bundlesize = bundle.getServerSize();
		}
		if (accepted+bundlesize > maxAccepted) {
			maxAccepted = accepted+bundlesize;
			if (log.isInfoEnabled()) {
				log.info("MaxAccepted: " + maxAccepted + ", "
						+ new Date());
			}
		}
		// Logs when at least half the workers hold a connection, for example 50 of 100.
		if (accepted * 2 >= serversize && log.isInfoEnabled()) {
			log.info("ServerNumber: " + serversize + ", AcceptedServer: "
					+ accepted + ", BundleServer: " + bundlesize+ ", MaxAccepted: "
					+ maxAccepted);
		}
		// With no workers this is false. Otherwise it is true only when every worker holds a
		// connection, for example 100 of 100 accepted.
		boolean busy = (serversize > 0 && serversize == accepted);
		if (bundle != null){
			// The bundle only accepts new connections while every worker is busy.
			bundle.toAccept(busy);
		}
		return busy;
	}

	/**
	 * get receive message count
	 */
	public long getRecvCount() {
		long m = 0;
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			m += srv.getRecvCount();
		}
		if (bundle != null){
			m += bundle.getRecvCount();
		}
		return m;
	}

	/**
	 * get send message count
	 */
	public long getSendCount() {
		long m = 0;
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			m += srv.getSendCount();
		}
		if (bundle != null){
			m += bundle.getSendCount();
		}
		return m;
	}

	/**
	 * set ack byte
	 * 
	 * @param b
	 */
	public void setAckByte(byte b) {
		ackbyte = b;
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			srv.setAckByte(b);
		}
		if (bundle != null){
			bundle.setAckByte(b);
		}
	}

	/**
	 * close all TCP server include TCPServerBundle
	 */
	public void close() {
		// The bundle is stopped before the socket is closed. Closing the socket makes an accept
		// blocked in the bundle's loop throw, which lets that thread see the stop flag and exit.
		if (bundle != null){
			bundle.myStop();
			bundle = null;
		}
		for (int i = 0; i < servers.size(); i++) {
			TCPServer srv = servers.get(i);
			srv.myStop();
		}
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Exception e) {
			}
			serverSocket = null;
		}
		// Emptying the list resets getServerSize, so a later startServers and add count from zero.
		servers.clear();
	}

}
