/*
 * Runs one thread that accepts new sockets from a shared ServerSocket and also polls every
 * connection it holds, wrapping each accepted socket in a TCPServer built with the current ack
 * byte and socket timeout. Each loop pass may accept one connection, then processConnections gives
 * each connection with available bytes to takeRequest and drops those reporting a negative count.
 * When accepting is off, the loop sleeps instead of spinning. myStop ends the loop, after which
 * all held connections are closed. setAckByte and setSocketTimeout change both the held
 * connections and the values given to later ones.
 */
package com.briratra.common.cxpool;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TCPServerBundle extends Thread {

	private static final Logger log = Logger
			.getLogger(TCPServerBundle.class);
	private List<TCPServer> tcpserverlist = null;

	private ServerSocket server = null;
	private boolean isWorking = true;
	private boolean toaccept = true;
	/**
	 * Set true at the start of each processConnections pass and cleared when any connection had
	 * data; run uses it to sleep 100 ms rather than spin while nothing arrives.
	 */
	private boolean noRequest = false;
	private byte ackbyte = CallManager.AckByte_OK;
	/**
	 * Passed to the constructor of every TCPServer created by addNewConnection.
	 */
	private int sockettimeout = TCPServer.getSocketTimeOut();

	public TCPServerBundle(ServerSocket sock) {
		tcpserverlist = new ArrayList<TCPServer>(getMaxConnectionPerBundle());
		server = sock;
	}

	public void myStop() {
		isWorking = false;
	}

	private void close() {
		TCPServer server = null;
		for (int i = 0; i < tcpserverlist.size(); i++) {
			try {
				server = tcpserverlist.get(i);
				server.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The ack byte of new connections' handshake, and of the requests of the connections held.
	 */
	public void setAckByte(byte b) {
		ackbyte = b;
		for (int i = 0; i < tcpserverlist.size(); i++) {
			tcpserverlist.get(i).setAckByte(b);
		}
	}

	public void setSocketTimeout(int timeout) {
		sockettimeout = timeout;
		for (int i = 0; i < tcpserverlist.size(); i++) {
			tcpserverlist.get(i).setSocketTimeout(timeout);
		}
	}

	/**
	 * @param yes
	 *            whether new connections are to be accepted
	 */
	public void toAccept(boolean yes) {
		toaccept = yes;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		if (server == null) {
			log.warn("serverSocket is null!");
			return;
		}
		if (log.isInfoEnabled()) {
			log.info("running...");
		}

		int socktimeout = 0;
		Socket accept = null;
		while (isWorking) {
			try {
				accept = null;
				// Is 0 (wait forever) while no connections are held, since there is nothing to
				// poll; otherwise a short timeout (20 ms by default) makes accept return so held
				// connections keep being served.
				socktimeout = getAcceptTimeOut();
				try {
					if (toaccept
							&& tcpserverlist.size() <= getMaxConnectionPerBundle()) {
						// The timeout is only set when it differs from the socket's current value.
						if (socktimeout != server.getSoTimeout()) {
							server.setSoTimeout(socktimeout);
						}
						// A timeout here throws into the inner catch, so processConnections below
						// still runs on every pass.
						accept = server.accept();
						addNewConnection(accept);
					} else if (tcpserverlist.isEmpty()) {
						// With nothing held and accepting off, the timeout goes back to 0 and the
						// thread idles for one second per pass.
						if (server.getSoTimeout() != 0) {
							server.setSoTimeout(0);
						}
						sleep(1000);
					} else if (noRequest) {
						sleep(100);
					}
				} catch (Exception e) {
				}
				processConnections();
			} catch (Throwable e) {
				// Errors raised after myStop are not logged.
				if (isWorking) {
					log.error("run", e);
				}
			}
		}
		close();
		if(log.isDebugEnabled()){
			log.debug("stopped.");
		}
	}

	private int getAcceptTimeOut() {
		if (tcpserverlist.isEmpty()){
			return 0;
		}
		
		int timeout = 20;
		// A value that is not a number is ignored and the 20 ms default is kept.
		String sizestr = System.getProperty("mmsc.cxpool.server.bundle.accepttimeout");
		if (sizestr != null) {
			try {
				timeout = Integer.parseInt(sizestr);
			} catch (Exception e) {
			}
		}
		return timeout;
	}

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
	 * Scratch field shared by addNewConnection and processConnections; it holds whichever
	 * connection was handled last.
	 */
	private TCPServer connection = null;
	private void addNewConnection(Socket sock) {
		if (sock == null) {
			return;
		}
		try {
			connection = new TCPServer(sock, ackbyte, sockettimeout);
			tcpserverlist.add(connection);
		} catch (Exception e) {
			// If the TCPServer cannot be built, the socket is closed here so it is not left open
			// without an owner.
			log.warn("addNewConnection: " + e.getMessage());
			try {
				sock.close();
			} catch (Exception e1) {
			}
		}
	}

	private void processConnections() {
		noRequest = true;
		if (tcpserverlist.isEmpty()) {
			return;
		}
		// read request
		int len = 0;
		// Walks from the end so remove(i) only shifts entries already visited; with 3 entries,
		// removing index 2 still leaves 1 and 0 to check.
		for (int i = tcpserverlist.size() - 1; i > -1; i--) {
			try {
				connection = tcpserverlist.get(i);
				len = connection.available();
				// A positive count means a request is ready, 0 means no data yet and the
				// connection is kept, and a negative count means the peer has ended it.
				if (len > 0) {
					connection.takeRequest();
					noRequest = false;
				} else if (len < 0) {
					// connection ended, close and remove it
					connection.close();
					tcpserverlist.remove(i);
					if (log.isDebugEnabled()) {
						log.debug("Connection Num: " + tcpserverlist.size());
					}
				}
			} catch (Exception e) {
				log.error("processConnections: ", e);
			}
		}
	}

	public int getServerSize() {
		return tcpserverlist.size();
	}

	public long getRecvCount() {
		long m = 0;
		for (int i = 0; i < tcpserverlist.size(); i++) {
			TCPServer srv = tcpserverlist.get(i);
			m += srv.getRecvCount();
		}
		return m;
	}

	public long getSendCount() {
		long m = 0;
		for (int i = 0; i < tcpserverlist.size(); i++) {
			TCPServer srv = tcpserverlist.get(i);
			m += srv.getSendCount();
		}
		return m;
	}

}
