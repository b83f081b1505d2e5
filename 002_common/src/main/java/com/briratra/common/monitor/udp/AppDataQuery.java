/*
 * Sends a getAppData request over UDP to every target app and blocks until the replies arrive or
 * the timeout runs out. getAppData takes a fresh query id and registers this object under it with
 * the monitor server. It sends that id as the third request argument and then waits on waitObj.
 * Each reply comes in through specialTaskDataArrived, which stores it by app id and wakes the
 * waiter once it holds as many replies as requests were sent. getResult then flattens the stored
 * replies into one string; taskRespData and requestNum are shared between the waiting thread and
 * the reply threads.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.Apps;
import com.briratra.common.monitor.ISpecialTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AppDataQuery implements ISpecialTask {
	private static Logger logger = Logger.getLogger(AppDataQuery.class.getName());
	/**
	 * Process-wide counter seeded with the clock at class load; each query takes the next value
	 * under the class lock, so concurrent queries from any instance get distinct ids.
	 */
	private static long tranId = System.currentTimeMillis();
	private Object waitObj = new Object();
	/**
	 * Reply payloads keyed by app id; a second reply from the same app replaces the first and does
	 * not raise the count compared against requestNum.
	 */
	private Map<String,String> taskRespData = new HashMap<String,String>();
	/**
	 * Number of requests sent in the current query; the waiter is woken once taskRespData reaches
	 * this size.
	 */
	private int requestNum = 0;
	public void specialTaskDataArrived(App fromApp,String jsonData){
		if(logger.isDebugEnabled())logger.debug(new StringBuilder("entering specialTaskDataArrived(")
		.append(fromApp.getAppId())
		.append(",")
		.append(jsonData)
		.append(")")
		.toString()
		);
		synchronized(taskRespData){
			taskRespData.put(fromApp.getAppId(), jsonData);			
		}
		// Checked under waitObj; requestNum is set before any request is sent, so the count is
		// only compared once the waiter has entered wait().
		synchronized(waitObj){
			if(taskRespData.size()>=requestNum){
				waitObj.notify();
			}
		}
	}
	/*
	 * sends a getAppData request to every matching app and waits for the
	 * responses until the timeout expires; tranId is the data id and sayAddr is the argument
	 */
	public String getAppData(String tranId , String sayAddr,int timeout){
		if(logger.isDebugEnabled())logger.debug(new StringBuilder("entering getAppData(")
		.append(tranId)
		.append(",")
		.append(sayAddr)
		.append(")")
		.toString()
		);
		long startTime = System.currentTimeMillis();
		// Target apps are those matched for the key "appData/" plus the data id, restricted to
		// status values 1 and 2.
		int[] status = new int[]{1,2};
		List apps =Apps.getInstance().getTargetApps("specialTask", 
				new StringBuilder("appData/").append(tranId).toString(),
				status);
		// The tranId parameter is the data id; the query id comes from the static counter of the
		// same name.
		final long queryId;
		synchronized(AppDataQuery.class){
			queryId = ++AppDataQuery.tranId;
		}
		logger.debug(new StringBuilder("registerSpecialTask:").append(queryId).toString());
		MonitorServer.Server.getInstance().registerSpecialTask(queryId, this);		
			GeneralUDPPackage pkgClient = new GeneralUDPPackage();
			pkgClient.setOp("getAppData");			
			pkgClient.setMethod("getAppData");
			pkgClient.setNeedResp(false);
			pkgClient.setReqOrResp(0);
			Vector<String> args = new Vector<String>();
			args.add(tranId);
			args.add(sayAddr);
			// The query id travels as a string, and the app side echoes it back as a Long in its
			// specialTask.resp package, so the reply can be matched to this registration.
			args.add(new StringBuilder("").append(queryId).toString());
			pkgClient.setObjectList(args);
			
		try{
			// Sending happens while waitObj is held, so a reply that comes back early blocks in
			// specialTaskDataArrived until wait() releases the lock; its notify cannot fire before
			// the wait starts.
			synchronized(waitObj){
				requestNum = apps.size();
				for(int i = 0 ; i < apps.size() ; i++){
					App app = (App)apps.get(i);	
				logger.debug(new StringBuilder("sending getAppData request to app ").append(app.getAppId()).toString());
					try{
					// A failed send is only logged, but the app still counts in requestNum, so
					// that request can never complete the count and the wait then lasts the full
					// remaining time.
					MonitorServer.Client.getInstance().sendRequest(app.getAppId(),pkgClient,false);
					}catch(Exception ex){
						logger.error("sendRequest exception ",ex);
					}
					
				}
				
				logger.debug("getAppData request sent and waiting for resp...");
				requestNum = apps.size();
				// Waits only for the part of timeout not already spent on lookup and sending; for
				// example, timeout 3000 with 500 ms spent waits at most 2500 ms. If the time is
				// already used up, the argument is negative, wait throws, and the catch below logs
				// it.
				waitObj.wait(timeout - (System.currentTimeMillis() - startTime));
			}
			
			
			
		}catch(Exception ex){
			logger.error("wait exception ",ex);
		}
		logger.debug("getAppData resp waiting finished, now unregister and getResult...");
		// Unregistration comes before collecting results, whether the wait ended by notify, by
		// timeout or by exception.
		MonitorServer.Server.getInstance().unregisterSpecialTask(queryId);
		return getResult();
		
		
		
	}
	/**
	 * Joins replies as type$id$data separated by '~'; for example, app A1 of type web and app B2
	 * of type db give "web$A1$x~db$B2$y". Replies from app ids no longer known to Apps are
	 * skipped, no replies yields "", and the order follows the HashMap.
	 */
	private String getResult(){
		StringBuffer result = null;
		for(Iterator iter = taskRespData.keySet().iterator();iter.hasNext();){
			String appId = iter.next().toString();
			App app = Apps.getInstance().getAppById(appId);
			if(app==null)continue;
			String data = taskRespData.get(appId);
			if(result == null){
				result = new StringBuffer();
			}else{
				result.append("~");
			}
			result.append(new StringBuilder().append(app.getAppType()).append("$").append(app.getAppId()).append("$").append(data).toString());
		}
		return result == null ? "" : result.toString(); 
		
	}
	
	
}
