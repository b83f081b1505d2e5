/*
 * Matches UDP replies to waiting threads by transaction id. A sender registers its id, and
 * waitUDPResponse blocks on the Long stored for that id. UDPResponse stores the reply and notifies
 * that Long, unless the timeout passes first. Replies with no registered id are not stored.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.monitor.MonitorEngine;
import com.briratra.common.monitor.RealTimeTaskDesc;
import com.briratra.common.monitor.exception.NetTimeoutException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UDPClientStatus {
	private static Logger logger = Logger.getLogger(UDPClientStatus.class.getName());
	
	/**
	 * Holds the exact Long each waiter uses as its monitor, so waiter and responder lock the same
	 * object.
	 */
	private static Map<Long,Long> lockMap = new HashMap<Long,Long>();
	private static Map<Long,GeneralUDPPackage> lockResult = new HashMap<Long,GeneralUDPPackage>();
	
	
	/**
	 * Call this before sending, so a fast reply is stored instead of being treated as unsolicited.
	 */
	public static void createUDPWaitLock(long tranId){
		
		synchronized (lockMap){
			Long lock = new Long(tranId);
			lockMap.put(lock, lock);
		}
	}
	
	/**
	 * Waits at most timeout ms; a timeout of 0 waits without limit, following Object.wait. Both
	 * map entries are removed afterwards, and a missing reply or an interrupt gives
	 * NetTimeoutException.
	 */
	public static GeneralUDPPackage waitUDPResponse(long tranId,long timeout) throws NetTimeoutException{
		Long lock = null;
		synchronized (lockMap){
			lock = new Long(tranId);
			if (!lockMap.containsKey(lock)){
				lockMap.put(lock, lock);
			}
			else lock = lockMap.get(lock);
		}
		
		try {
			synchronized (lock){
				boolean found;
				synchronized (lockResult){
					// Checking under the lock catches a reply that arrived before waiting began.
					found = lockResult.containsKey(lock);
				}
				if (!found){
					logger.debug("waiting response for tranId:" + tranId);
					lock.wait(timeout);
				}
				else{
					logger.debug("waiting response found immediately");				
				}
			}
		}
		catch (InterruptedException ex){
			synchronized (UDPClientStatus.class){
				synchronized (lockResult){
					lockResult.remove(lock);
				}
				
				synchronized (lockMap){
					lockMap.remove(lock);
				}
				throw new NetTimeoutException();
				
			}
		}
		
		GeneralUDPPackage result = null;
		synchronized (UDPClientStatus.class){
			synchronized (lockResult){
				result = lockResult.remove(lock);			
			}
			synchronized (lockMap){
				lockMap.remove(lock);
				
			}
			if (result == null) throw new NetTimeoutException();
		}
		return result;
	}
	
	public static void UDPResponse(long tranId,GeneralUDPPackage result,boolean toClient){
		synchronized (UDPClientStatus.class){
			Long lock = new Long(tranId);
			logger.debug("UDPResonse addrived:" + tranId);
			// An unsolicited server-side reply with a positive id and at least one object becomes
			// a type 4 task, with the id as handle and the first object as data.
			if (result != null && !lockMap.containsKey(lock)){
				if (!lockMap.containsKey(lock)){
					if (!toClient){
						// 这里是UDPServer端接收到了UDPClient端返回的请求结果，
						// 将其作为RealTimeTask处理。
						if (result.getReqOrResp() == 1 && tranId > 0){
							logger.debug("add UDPResponse as RealTimeTask ");
							RealTimeTaskDesc taskDesc = new RealTimeTaskDesc();
							taskDesc.setAppId(result.getAppId());
							taskDesc.setHandle(tranId);
							
							Vector objs = result.getObjectList();
							if (objs != null && objs.size() > 0){
								
								taskDesc.setData(objs.get(0).toString());
								taskDesc.setTaskType(4);
								MonitorEngine.addRealTimeTask(taskDesc);
							}
							
							
						}
					}
					return;
				}
			}
			synchronized (lockResult){
				lockResult.put(lock, result);
			}
			

			
			try {
				logger.debug("inform the waiting thread for UDPResponse");
				// Notifies on the Long held in lockMap, the same instance the waiter waits on.
				Long lock2 = lockMap.get(lock);
				if (lock2 != null){
					synchronized (lock2){
						lock2.notify();
					}
				}
			}
			catch (Exception ex){
				logger.error(ex);
			}
		}	
		
	}

}
