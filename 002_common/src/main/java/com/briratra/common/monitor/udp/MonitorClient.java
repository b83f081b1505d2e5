/*
 * Runs the app side of the monitor link. Server, one per app id, opens a UDP socket on a free
 * local port, starts four UDPServer receivers and two OpGeneralUDP workers on it, and then
 * registers the app with the monitor server through Client, passing that socket's address and
 * port. As an IGeneralUDPProcesser, Server dispatches each package by op to the
 * OVTRemoteManagedApp held in Conf. Client, also one per app id, owns a UDPClient aimed at the
 * monitor server and sends packages there, including the getAppData replies that AppDataQuery
 * waits for.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.cxpool.CallManager;
import com.briratra.common.cxpool.UDPClient;
import com.briratra.common.cxpool.UDPServer;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.exception.NetOperationException;
import com.briratra.common.monitor.exception.NetTimeoutException;
import com.briratra.common.monitor.exception.OperationFailedException;
import com.briratra.common.monitor.util.MonitorConfig;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MonitorClient {
	private static Logger logger = Logger.getLogger(MonitorClient.class.getName());
	/**
	 * Settings shared by Server and Client for one app; a Client reads the server address only
	 * when it is built, so later setMonitorServer calls do not redirect an existing Client's
	 * udpClient.
	 */
	public static class Conf{
		private OVTRemoteManagedApp impl;
		private String monitorServerIp;
		private int monitorServerPort;
		
		public Conf(OVTRemoteManagedApp impl,String monitorServerIp,int monitorServerPort){
			this.impl = impl;
			this.monitorServerIp = monitorServerIp;
			this.monitorServerPort =monitorServerPort;
		}
		
		public String getMonitorServerIp() {
			return monitorServerIp;
		}
		public int getMonitorServerPort() {
			return monitorServerPort;
		}
		public OVTRemoteManagedApp getImplementInstance() {
			return impl;
		}

		public void setMonitorServer(String ip,int port){
			this.monitorServerIp = ip;
			this.monitorServerPort = port;
		}
		public void setImpl(OVTRemoteManagedApp impl){
			this.impl = impl;
		}
	}
	
	public static class Server implements IGeneralUDPProcesser{
		/**
		 * Servers keyed by app id; getInstance builds one only when none is stored for that id.
		 */
		private static  Map<String,Server> instance = new HashMap<String,Server>();
		private String agentIp = "";
		private int agentPort;
		private Conf conf;
		private UDPServer[] UDPServers;
		private OpGeneralUDP[] pkgProcessors;
		private CallManager manager;
		private DatagramSocket agentSocket;
		/**
		 * One-element reply vectors returned by process; they are static, so each Server
		 * constructor replaces the ones every instance returns.
		 */
		static Vector<String> FAILED ;
		static Vector<String> SUCCESS;
		/**
		 * Stops the receivers and closes the shared socket first, then stops each worker and polls
		 * every 10 ms until it reports finished, so the call blocks until all workers end.
		 */
		public void myStop() {
			for (int i = 0; i < UDPServers.length; i++) {
				UDPServers[i].myStop();
				}
			if (agentSocket != null) agentSocket.close();
			for (int i = 0; i < pkgProcessors.length; i++) {
				pkgProcessors[i].myStop();
				while (!pkgProcessors[i].isStopFinisehd()) {
					try {Thread.sleep(10);} catch (Exception ex) {}
				}
			}
		}		
		/**
		 * A later call with a different Conf for an app id that already has a Server returns that
		 * Server and ignores the new Conf.
		 */
		public static Server getInstance(Conf conf){
			logger.debug(new StringBuilder("getting MonitorClient.Server instance:").append(conf.getImplementInstance().getApp().getAppId()).toString());
			if(instance.get(conf.getImplementInstance().getApp().getAppId())==null){
				instance.put(conf.getImplementInstance().getApp().getAppId(), new Server(conf));
			}
			return instance.get(conf.getImplementInstance().getApp().getAppId());			
		}
		/**
		 * Addresses containing ':' (IPv6) are skipped; if the interfaces cannot be listed, the
		 * result is an empty array.
		 */
		private static String[] getAllLocalHostIP(){
			logger.debug("getAllLocalHostIP...");
			List<String> ipList = new LinkedList<String>();
			Enumeration netInterfaces = null;
			InetAddress ip = null;
			try {
				netInterfaces = NetworkInterface.getNetworkInterfaces();
			} catch (Exception e) {
				return new String[] {};
			}
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
				Enumeration ipEnum = ni.getInetAddresses();
				while (ipEnum.hasMoreElements()) {
					ip = (InetAddress) ipEnum.nextElement();
						if (ip.getHostAddress().indexOf(":") < 0) {
							logger.debug(new StringBuilder("one IP found:").append(ip.getHostAddress()).toString());
							ipList.add(ip.getHostAddress());
						}
				}
			}
			return ipList.toArray(new String[ipList.size()]);
		}
		/**
		 * The loop retries every 5 seconds until the socket is created and the agent address
		 * resolved, and only leaves through the return after setup and registration, so the
		 * constructor blocks until then.
		 */
		private Server(Conf conf){			
			this.conf = conf;
			FAILED = new Vector<String>();
			FAILED.add("FAILED");
			SUCCESS = new Vector<String>();
			SUCCESS.add("SUCCESS");
			
			manager = new CallManager();
			//register a OpInterface to handle GeneralUDPPackage request
			manager.registerOpInterface(3, new OpGeneralUDP(this,OpGeneralUDP.FOR_CLIENT,conf)) ;
			while(true){//if server could not be setup,wait till the network ok
				DatagramSocket serverSocket ;
				try{
					serverSocket = new DatagramSocket();	
					
					String clientAgentIP = null;
					try{
					 // A failed config lookup is treated the same as an unset value.
					 clientAgentIP = MonitorConfig.getInstance().getMonitorClientAgentIP();
					}catch(Exception ex){}
					if(clientAgentIP==null){
						String[] ips = getAllLocalHostIP();
						for(int i = 0 ; i <ips.length;i++){
							if(!ips[i].equals("127.0.0.1")){
								if(agentIp!=null&&!agentIp.equals("")){
									agentIp = new StringBuilder(agentIp).append("#").toString();
								}
								agentIp = new StringBuilder(agentIp).append(ips[i]).toString();
							}
						}
					}else{//config value						
						agentIp = clientAgentIP;
					}
					// The port the system picked for the unbound DatagramSocket becomes the
					// advertised agent port.
					agentPort = serverSocket.getLocalPort();
					logger.debug(new StringBuilder("agentIp:").append(agentIp).toString());
					logger.debug(new StringBuilder("agentPort:").append(agentPort).toString());
				}catch(Exception ex){
					try{Thread.sleep(5000);}catch(Exception tex){};
					continue;
				}
				//start the notification server
				try{
					// These two receivers share the socket with the two below; all four are kept,
					// so myStop stops them and closes the socket.
					agentSocket = serverSocket;
					// This loop fills slots 2 and 3 of the array, and the next loop fills slots 0
					// and 1.
					UDPServers = new UDPServer[4];
					for(int i = 0 ; i < 2 ; i++){
						UDPServer r = new UDPServer(serverSocket,manager);
						Thread t = new Thread(r);
						t.start();
						UDPServers[i + 2] = r;
					}
					
				}catch(Throwable ets){}
				
				
				try{
					for(int i = 0 ; i < 2 ; i++){
					UDPServer r = new UDPServer(serverSocket,manager);
					Thread t = new Thread(r);
					t.start();
					UDPServers[i] = r;
					}
				}catch(Throwable ets){}				
				
				
				
				try{
				// The workers get mode 0, unlike the handler registered under op 3, which gets
				// FOR_CLIENT.
				pkgProcessors = new OpGeneralUDP[2];
				for(int i = 0 ; i < 2 ; i++){
					pkgProcessors[i] = new OpGeneralUDP(this,0,conf);
					Thread t = new Thread(pkgProcessors[i]);
					t.start();
				}
				}catch(Throwable thr){}
				
				//register to monitorserver
				try{
					// The App is stamped with the agent address and port before registration, so
					// the registration message carries them.
					App app = conf.getImplementInstance().getApp();
					app.setAgentIp(agentIp);
					app.setAgentPort(agentPort);
					// regiesterApp keeps retrying every second until the monitor server answers,
					// so a constructor call does not finish while the server is unreachable.
					Client.getInstance(conf).regiesterApp(app);					
					}catch(Exception ex){
						//ignore the exception
					}
				
				return;
			}
		}

		
		/**
		 * Dispatches on op, checking the argument count for each: notify 2, taskStartedNotify 3,
		 * taskStopedNotify 2, getAppData 3; monitorRequest takes its input from method instead.
		 */
		public Vector process(GeneralUDPPackage pkg) {
			try{
				if(pkg.getOp().equals("notify")){//process notify request
					Vector objs = pkg.getObjectList();
					if(objs == null || objs.size()!=2){
					return FAILED;	
					}
					conf.getImplementInstance().doNotify(objs.get(0).toString(), objs.get(1).toString());
				}else if(pkg.getOp().equals("taskStartedNotify")){//process taskStartedNotify request
					Vector objs = pkg.getObjectList();
					if(objs == null || objs.size()!=3){
					return FAILED;	
					}
					conf.getImplementInstance().doTaskStartedNotify(objs.get(0).toString(), objs.get(1).toString(), objs.get(2).toString());
				}else if(pkg.getOp().equals("taskStopedNotify")){//process taskStopedNotify request
					Vector objs = pkg.getObjectList();
					if(objs == null || objs.size()!=2){
					return FAILED;	
					}
					conf.getImplementInstance().doTaskStopedNotify(objs.get(0).toString(), objs.get(1).toString());
				}else if(pkg.getOp().equals("monitorRequest")){//process monitorRequest request
					String command = pkg.getMethod();
					// method is split at its first dot; for example, "t1.cpu.load" gives taskId
					// "t1" and subType "cpu.load". With no dot, indexOf returns -1, substring
					// throws, and the catch returns FAILED.
					String taskId = command.substring(0,command.indexOf("."));
					String subType = command.substring(command.indexOf(".")+1);
					OVTRemoteManagedApp.RespPackage resp = conf.getImplementInstance().doMonitorRequest(taskId, subType);
					Vector<String> result = new Vector<String>();
					result.add(resp.getData());
					result.add(resp.getDescription());
					return result;					
				}else if(pkg.getOp().equals("getAppData")){//process getAppData request
					if(logger.isDebugEnabled())logger.debug("getAppData request process...");
					Vector objs = pkg.getObjectList();
					if(objs == null || objs.size()!=3){
					return FAILED;	
					}
					// Argument order matches the vector built by AppDataQuery.getAppData: data id,
					// argument, query id.
					String dataId = objs.get(0).toString();
					String arg = objs.get(1).toString();
					String tranId = objs.get(2).toString();
					String data = conf.getImplementInstance().getAppData(dataId, arg);
					
					//send response to host
					GeneralUDPPackage pkg2 = new GeneralUDPPackage();
					pkg2.setOp("specialTask.resp");			
					pkg2.setMethod("");
					pkg2.setNeedResp(false);
					pkg2.setReqOrResp(0);
					Vector<Object> args = new Vector<Object>();
					
					// The query id must parse as a long; if it does not, new Long throws and the
					// catch returns FAILED.
					args.add(new Long(tranId));
					args.add(data);
					pkg2.setObjectList(args);
					// needResp is false, so send does not wait and returns null into pkg.
					pkg = Client.getInstance(conf).sendRequest(pkg2);
					
					return SUCCESS;	
			}
				
				
				
			}catch(Exception ex){
				// Any exception, whether from the app implementation or from sending, becomes
				// FAILED.
				return FAILED;
			}
			
			
			
			
			// Every branch that has not returned earlier ends here, so unrecognised ops also get
			// FAILED.
			return FAILED;
					
		}
	}
	public static class Client{
		/**
		 * Clients keyed by app id; all Confs without an implementation share the single
		 * "NULL_IMPL" entry.
		 */
		private static Map<String,Client> instance = new HashMap<String,Client>();
		private UDPClient udpClient;
		private Conf conf;
		
		
		
		public static Client getInstance(Conf conf){
			if(conf.getImplementInstance()==null){
				if(instance.get("NULL_IMPL")==null){
					instance.put("NULL_IMPL", new Client(conf));
				}
				return instance.get("NULL_IMPL");			
			}
			if(instance.get(conf.getImplementInstance().getApp().getAppId())==null){
				instance.put(conf.getImplementInstance().getApp().getAppId(), new Client(conf));
			}
			return instance.get(conf.getImplementInstance().getApp().getAppId());
		}
		private Client(Conf conf){
			this.conf = conf;
			// The target address is fixed here from Conf at construction.
			udpClient = new UDPClient(conf.getMonitorServerIp(),conf.getMonitorServerPort());
		}
		
		
		/**
		 * Registration uses its own UDPClient, closed in finally, rather than the shared
		 * udpClient. It waits for a reply and retries every second until send succeeds.
		 */
		public void regiesterApp(App app) throws NetOperationException{
			if(app == null)return;
			logger.debug(new StringBuilder("register app:").append(app.getAppId()).toString());
			GeneralUDPPackage pkg = new GeneralUDPPackage();
			pkg.setMethod("");
			pkg.setNeedResp(true);
			pkg.setArgs(app.encodeForRegister());
			pkg.setOp("registerApp");
			pkg.setReqOrResp(0);
			pkg.setRespToTranId(0);
			// tranId 0 lets send assign one on the first attempt; retries reuse that id because it
			// is no longer zero.
			pkg.setTranId(0);
			pkg.setAppId(app.getAppId());
			UDPClient udp = null;
			try{
				udp = new UDPClient(conf.getMonitorServerIp(),conf.getMonitorServerPort());
				while(true){
					try{
						logger.debug(new StringBuilder("sending ").append(app.getAppId()).append(" register message to ").append(conf.getMonitorServerIp())
								.append(":").append(conf.getMonitorServerPort()).toString());
						pkg.send(udp,true);
						logger.debug(new StringBuilder("sent ").append(app.getAppId()).append(" register message accepted!").toString());
						break;
					}catch(Exception ex){
						logger.debug(new StringBuilder().append(app.getAppId()).append(" registering message sending failure , sleep for a while and retry...").toString());
						try{Thread.sleep(1000);}catch(Exception tex){}
					}
				}
			}catch(Exception ex){
				throw new NetOperationException(ex.getMessage());
			}finally{
				try{
					// udp is still null if its constructor threw; the resulting exception is
					// swallowed here.
					udp.close();
				}catch(Exception ex){}
			}
		}
		/***
		 * 
		 * @param pkg
		 * @return the response object ,maybe null
		 * @throws NetOperationException 
		 */
		public synchronized GeneralUDPPackage sendRequest(GeneralUDPPackage pkg) throws NetOperationException,NetTimeoutException,OperationFailedException{
			
			// The method is synchronized because every call shares the one udpClient buffer. The
			// package is stamped with this app's id when an implementation is set, and send waits
			// for a reply only when needResp is true. The three declared exceptions pass through
			// unchanged, and anything else is wrapped in NetOperationException.
			try{
				udpClient.clear();
			if(conf.getImplementInstance() != null){//set the appId to mark the remote app
				App app = conf.getImplementInstance().getApp();
								
				logger.debug(new StringBuilder("setting appid:").append(app.getAppId()).toString());
				pkg.setAppId(app.getAppId());
				}
			
			
				return pkg.send(udpClient,pkg.isNeedResp());
			}catch(NetOperationException ex1){
				throw ex1;
			}catch(NetTimeoutException ex1){
				throw ex1;
			}catch(OperationFailedException ex1){
				throw ex1;
			}catch(Exception ex){				
				logger.debug(ex.getMessage(),ex);
				throw new NetOperationException(ex.getMessage());
			}
		}
	}
}
