/*
 * Runs the monitoring server's UDP side and its outgoing connections to application agents. Server
 * binds the configured port, registers a receiving OpGeneralUDP with a CallManager and starts
 * worker threads that drain the shared package queue and call back into process. process turns
 * each request into real-time tasks, notifications, app registrations or special-task data. Client
 * keeps one UDPClient per application, reconnecting when the agent's IP or port changes;
 * server-side workers also send their replies through it. main only prints the addresses found for
 * the local host name.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.cxpool.CallManager;
import com.briratra.common.cxpool.UDPClient;
import com.briratra.common.cxpool.UDPServer;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.Apps;
import com.briratra.common.monitor.ISpecialTask;
import com.briratra.common.monitor.MonitorEngine;
import com.briratra.common.monitor.RealTimeTaskDesc;
import com.briratra.common.monitor.SendNotifyThread;
import com.briratra.common.monitor.exception.NetOperationException;
import com.briratra.common.monitor.exception.NetTimeoutException;
import com.briratra.common.monitor.exception.OperationFailedException;
import com.briratra.common.monitor.util.MonitorConfig;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 *  为远程客户端提供UDP通道，这里是服务器端
 * 
 *
 */
public class MonitorServer {
	private static Logger logger = Logger.getLogger(MonitorServer.class.getName());
	
	/**
	 * Prints each address the local host name resolves to, one per line.
	 */
	public static void main(String[] args) throws Exception
	{
		InetAddress[] ads = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
		for (int i = 0 ; i < ads.length ; i++)
		{
			System.out.println(ads[i].getHostAddress());
		}
	}
	
	public static class Server implements IGeneralUDPProcesser{
		private static Server instance = null;
		/**
		 * All UDPServers read from one shared DatagramSocket; they are kept so myStop can stop
		 * them.
		 */
		private UDPServer[] UDPServers = null;
		/**
		 * These worker threads empty the static server-mode queue; the OpGeneralUDP registered
		 * with the CallManager only fills that queue and is never run as a thread.
		 */
		private OpGeneralUDP[] pkgProcessors = null;
		private CallManager manager = null;
		/**
		 * Creates the shared instance on the first call, which runs all startup in the
		 * constructor.
		 */
		public static Server getInstance(){
			if (instance == null){
				instance = new Server();
			}
			return instance;
		}
		
		/**
		 * Stops the receiving servers first, then each worker in turn, polling every 10 ms until
		 * that worker's run loop reports it has finished. Both arrays must already be set by the
		 * constructor.
		 */
		public void myStop(){
			for (int i = 0 ; i< UDPServers.length ; i++){
				logger.debug("stopping UDPServer " + i);
				UDPServers[i].myStop();
			}
			for (int i = 0 ; i < pkgProcessors.length ; i++){
				logger.debug("stopping pkgProcessors " + i);
				pkgProcessors[i].myStop();
				while (!pkgProcessors[i].isStopFinisehd()){
					try {Thread.sleep(10);}
					catch (Exception ex){}
				}
			}
		}
		
		/**
		 * The static reply vectors are built here, so FAILED and SUCCESS stay null until a Server
		 * exists.
		 */
		public Server(){
			FAILED = new Vector();
			FAILED.add("FAILED");
			
			SUCCESS = new Vector();
			SUCCESS.add("SUCCESS");

			
			
			// Opcode 3 goes to this instance, whose handleOpCode decodes and enqueues each
			// datagram. A null config is possible here, and server mode never reads it.
			manager = new CallManager();
			manager.registerOpInterface(3, new OpGeneralUDP(this,OpGeneralUDP.FOR_SERVER,
					MonitorEngine.getSelfMonitor() != null ? MonitorEngine.getSelfMonitor().getConf() : null));
			logger.info("start MonitorServer... ");

			// Retries the bind every 5 seconds until a socket is created; after that the loop
			// always returns below.
			while (true){
				DatagramSocket serverSocket = null;
				try {
					serverSocket = new DatagramSocket(MonitorConfig.getInstance().getMonitorServerPort());
				}
				catch (Exception ex){
					logger.error("new DatagramSocket exception: " + 
							MonitorConfig.getInstance().getMonitorServerPort(), ex);
					try {Thread.sleep(5000);}
					catch (Exception tt){}
					continue;
				}
				logger.info("start MonitorServer UDP Server... ");
				try {
					// A Throwable while creating servers is ignored, leaving later slots null, and
					// startup still goes on to the workers.
					UDPServers = new UDPServer[MonitorConfig.getInstance().getUDPServerNum()];
					for (int i = 0 ; i< MonitorConfig.getInstance().getUDPServerNum() ; i++){
						UDPServer r= new UDPServer(serverSocket,manager);
						Thread t = new Thread(r);
						t.start();
						UDPServers[i] = r;
					}
					logger.debug(UDPServers.length+" UDPServer created.");
				}
				catch (Throwable ex){
					
				}
				
				logger.info("start MonitorServer pkgProcessors... ");
				try {
					// The configured count sets how many workers can run process at the same time.
					pkgProcessors = new OpGeneralUDP[MonitorConfig.getInstance().getPkgProcessorNum()];
					for (int i = 0 ; i < MonitorConfig.getInstance().getPkgProcessorNum() ; i++){
						pkgProcessors[i] =  new OpGeneralUDP(this,OpGeneralUDP.FOR_SERVER,
								MonitorEngine.getSelfMonitor() != null ? MonitorEngine.getSelfMonitor().getConf() : null);
						Thread pkgProcessorThread = new Thread(pkgProcessors[i]);
						pkgProcessorThread.start();
					}
					logger.debug(pkgProcessors.length+" pkgProcessors created.");
				}
				catch (Throwable ex){
					
				}
				
				return;
			}
		}
		/**
		 * Maps a transaction id to the task awaiting its data; replies for ids not present are
		 * dropped.
		 */
		private ConcurrentMap<Long,ISpecialTask> specialTasksMap = new ConcurrentHashMap<Long,ISpecialTask>();
		public void registerSpecialTask(long tranId,ISpecialTask task){
			specialTasksMap.put(new Long(tranId), task);
		}
		public void unregisterSpecialTask(long tranId){
			specialTasksMap.remove(new Long(tranId));
		}
		
		static Vector<String> FAILED = null;
		static Vector<String> SUCCESS = null;
		/**
		 * The returned vector becomes the reply's object list. It is null for a null package and
		 * FAILED when handling throws or sendData has neither 2 nor 3 objects. It is SUCCESS
		 * otherwise, including for a non-null op that matches no branch.
		 */
		@SuppressWarnings("unchecked")
		public Vector process(GeneralUDPPackage pkg) {
			if (pkg==null) return null;
			logger.debug("processing:" + pkg.getAppId() + "  op:" + pkg.getOp() + "   method:" +
					pkg.getMethod());
			try {
				if (pkg.getOp()!=null && pkg.getOp().equals("registerApp")){
					new OpRegisterApp().handlePackage(pkg);
				}
				else if (pkg.getOp().equals("specialTask.resp")){
					// Expects a Long transaction id, then data whose string form goes to the
					// registered task together with the sending App.
					Vector objs = pkg.getObjectList();
					long tranId = (Long) objs.get(0);
					String data = objs.get(1).toString();
					
					App app = Apps.getInstance().getAppById(pkg.getAppId());
					if (specialTasksMap.containsKey(new Long(tranId)))
						specialTasksMap.get(new Long(tranId)).specialTaskDataArrived(app, data);
						
				}
				else if (pkg.getOp().equals("MMSCRemoteManagedApp")){
					// Two objects give a handle and data (task type 4); three give a task id, a
					// sub-type and data (task type 5).
					if (pkg.getMethod().equals("sendData")){
						Vector objs = pkg.getObjectList();
						RealTimeTaskDesc taskDesc = new RealTimeTaskDesc();
						if (objs.size() == 2){
							taskDesc.setAppId(pkg.getAppId());
							taskDesc.setHandle((Long) objs.get(0));
							taskDesc.setData(objs.get(1).toString());
							taskDesc.setTaskType(4);
							MonitorEngine.addRealTimeTask(taskDesc);
						}
						else if (objs.size() == 3){
							taskDesc.setAppId(pkg.getAppId());
							taskDesc.setTaskId(objs.get(0).toString());
							taskDesc.setSubType(objs.get(1).toString());
							
							taskDesc.setData(objs.get(2).toString());
							taskDesc.setTaskType(5);
							MonitorEngine.addRealTimeTask(taskDesc);
						}
						else return FAILED;
					}
				}
				else if (pkg.getOp().equals("MonitorTaskControl")){
					// Objects are a task id, a list of sub-types, a matching list of arguments and
					// an Integer timeout, and one type 2 task is queued per sub-type. For example,
					// T, [a, b], [x, y], 30 queues (T, a, x, 30) and (T, b, y, 30). runTaskOnce
					// below uses the same layout with type 1.
					if (pkg.getMethod().equals("startTask")){
						Vector objs = pkg.getObjectList();
						List subTypes = (List)objs.get(1);  //subTypes
						List args = (List) objs.get(2);
						
						for (int i =0 ; i< subTypes.size() ;i ++){
							RealTimeTaskDesc taskDesc = new RealTimeTaskDesc();
							taskDesc.setTaskId((String)objs.get(0));
							taskDesc.setSubType(subTypes.get(i).toString());	
							taskDesc.setArg(args.get(i).toString());
							taskDesc.setTimeout((Integer)objs.get(3));
							taskDesc.setTaskType(2);
							MonitorEngine.addRealTimeTask(taskDesc);
						}

					}
					else if (pkg.getMethod().equals("stopTask")){
						// This is the startTask layout without arguments, so the timeout sits at
						// index 2; each task is queued as type 3.
						Vector objs = pkg.getObjectList();
						List subTypes = (List)objs.get(1);  //subTypes
						for (int i =0 ; i< subTypes.size() ;i ++){
							RealTimeTaskDesc taskDesc = new RealTimeTaskDesc();
							taskDesc.setTaskId((String)objs.get(0));
							taskDesc.setSubType(subTypes.get(i).toString());
							taskDesc.setTimeout((Integer)objs.get(2));
							taskDesc.setTaskType(3);
							MonitorEngine.addRealTimeTask(taskDesc);
						}						
					}else if (pkg.getMethod().equals("runTaskOnce")){
						Vector objs = pkg.getObjectList();
						List subTypes = (List)objs.get(1);  //subTypes
						List args = (List) objs.get(2);
						for (int i =0 ; i< subTypes.size() ;i ++){
							RealTimeTaskDesc taskDesc = new RealTimeTaskDesc();
							taskDesc.setTaskId((String)objs.get(0));
							taskDesc.setSubType(subTypes.get(i).toString());
							taskDesc.setArg(args.get(i).toString());
							taskDesc.setTimeout((Integer)objs.get(3));
							taskDesc.setTaskType(1);
							MonitorEngine.addRealTimeTask(taskDesc);
						}
					}
				}
				else if (pkg.getOp().equals("Notify") && pkg.getMethod().equals("sendNotify")){
					logger.debug("processing sendNotify....");
					Vector objs = pkg.getObjectList();
					String id = objs.get(0).toString();
					String parameter = objs.get(1).toString();
					SendNotifyThread.getInstance().addNotify(id, parameter);
				}
			}
			catch (Exception ex){
				return FAILED;
			}
			
        	return SUCCESS;
		}
		
		
	}
	
	public static class Client{
		private static Client instance = null;
		private Map<String,UDPClient> udpClientPool = new HashMap<String,UDPClient>();
		private Apps apps = Apps.getInstance();
		private Map<String,String> udpIpPortPool = new HashMap<String,String>(); 
		public static Client getInstance(){
			if (instance == null)
				instance = new Client();
			return instance;
		}
		
		/**
		 * The method is synchronized, so callers of the shared instance run one at a time.
		 * Network, timeout and operation exceptions pass through unchanged; any other exception
		 * becomes NetOperationException.
		 */
		public  synchronized GeneralUDPPackage sendRequest(String appId,GeneralUDPPackage req,boolean waitResp) throws NetOperationException,NetTimeoutException, OperationFailedException{
			App app = apps.getAppById(appId);
			if (app == null) throw new OperationFailedException("app is invalid");
			if (req == null) throw new OperationFailedException("package is invalid");
			
			UDPClient udp = null;		
			synchronized (udpClientPool){
				logger.debug("try to find UDPClient from pool for app:" + appId);
				// app 有可能改变了IP/Port
				if (udpClientPool.get(appId) != null){
					logger.debug("checking if app Ip or Port have changed");
					// IP and port are compared as one concatenated string, as stored below. Any
					// change closes and drops the cached client, so a new one is made next.
					if (!udpIpPortPool.get(appId).equals(app.getAgentIp() + app.getAgentPort())){
						logger.debug("ip or port of app " + appId +" changed!");
						udpClientPool.get(appId).close();
						
						udpClientPool.remove(appId);
						udpIpPortPool.remove(appId);
					}
				}
				
				udp = udpClientPool.get(appId);
				if (udp == null){
					
					try {
						
						// 如果IP是多个的话
						StringTokenizer tokens = new StringTokenizer(app.getAgentIp(),"#");
						List<Object> ipList = new LinkedList<Object>();	
						while (tokens.hasMoreTokens()){
							ipList.add(tokens.nextElement());
						}
						int i = 0;
						// 不连最后一个，
						while (i < ipList.size() -1){
							String ip = (String) ipList.get(i);
							try {
								udp = new UDPClient(ip, app.getAgentPort());
								udp.connect();
								break;
							}
							catch (Exception ex){
								udp = null;
								i++;
								continue;
							}
						}
						
						// Reached when every earlier address failed or there is only one. A
						// failure on the last address, or an empty IP string (get(-1) throws),
						// becomes NetOperationException and nothing is cached.
						if (i >= (ipList.size() - 1)){
							// 连接最后一个IP
							String ip = (String)ipList.get(ipList.size() -1);
							udp = new UDPClient(ip, app.getAgentPort());
							udp.connect();

							
						}
					
						udpClientPool.put(app.getAppId(), udp);
						udpIpPortPool.put(app.getAppId(), app.getAgentIp() + app.getAgentPort());
						if (logger.isDebugEnabled()) logger.debug("new conn to app " + app.getAppId() + " created , ip:"+app.getAgentIp() + " , port:" + app.getAgentPort());
						
					}
					catch (Exception ex){
						throw new NetOperationException(ex.getMessage());
					}
				}
				else{
					logger.debug("exist conn to app  " + app.getAppId() + " exist in pool");
				}			
			}
			
			try {
	             udp.clear();	             
	             return req.send(udp,waitResp);
	        }
			catch (NetOperationException ex){
				throw ex;				
			}
			catch (NetTimeoutException ex){
				throw ex;				
			}
			catch (OperationFailedException ex){
				throw ex;
			}
			catch (Exception ex){
				throw new NetOperationException(ex.getMessage());
			}
		}
		
		

	}
	
}
