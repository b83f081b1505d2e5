/*
 * Queues decoded UDP packages and processes them on worker threads. handleOpCode decodes a buffer
 * and appends the package to a queue: one static list shared by all server-mode instances, or a
 * per-app list in client mode. run loops until myStop, taking packages off that queue. Replies go
 * to UDPClientStatus to wake a waiting sender; requests go to the processer, and when a reply is
 * wanted its result is sent back through the matching Client. A static wait object lets
 * handleOpCode wake idle workers, with a 10 ms poll as fallback.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.monitor.MonitorEngine;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 通用的数据包处理
 *
 */
public class OpGeneralUDP implements CallInterface,Runnable {
    private static Logger logger = Logger.getLogger(OpGeneralUDP.class.getName());
    private IGeneralUDPProcesser processer = null;
    public static final int FOR_CLIENT = 0;
    public static final int FOR_SERVER = 1;
    private int mode = FOR_SERVER;
    /**
     * Read only in client mode, where it supplies the app id that keys the queue.
     */
    private MonitorClient.Conf conf = null;
    

    
    private static Map<String,List<GeneralUDPPackage>> pkgPoolMap = new HashMap<String,List<GeneralUDPPackage>>();
    private static List<GeneralUDPPackage> m_PkgPool = new LinkedList<GeneralUDPPackage>();

    private boolean isWorking = true;
    /**
     * Shared by every instance, so one notifyAll wakes all idle workers in both modes.
     */
    private static byte[] waitObj = new byte[]{};
    private boolean stopFinished = false;
    public boolean isStopFinisehd(){return stopFinished;}
    /**
     * The worker sets stopFinished only after it has emptied its queue and left the loop.
     */
    public void myStop(){
    	isWorking = false;
    	synchronized (waitObj){
    		waitObj.notifyAll();
    	}
    }
    public OpGeneralUDP(IGeneralUDPProcesser processer,int mode,MonitorClient.Conf conf){
        this.processer = processer;
        this.mode = mode;
        this.conf = conf;
    }
    
    @SuppressWarnings("unchecked")
	public void run(){
    	
    	List<GeneralUDPPackage> pkgPool = null;
    	
    	while (isWorking){
    		if (pkgPool == null){
    			if (mode == FOR_CLIENT){
	    			synchronized (pkgPoolMap){
			    		pkgPool = pkgPoolMap.get(conf.getImplementInstance().getApp().getAppId());
			    		if (pkgPool ==null){
			    			pkgPool = new LinkedList<GeneralUDPPackage>();
			    		}
			    		pkgPoolMap.put(conf.getImplementInstance().getApp().getAppId(),pkgPool);
			    	}
	    		}
	    		else{

	    			pkgPool = m_PkgPool;
	    		}
    		}
    		
    		
			// Size is checked again under the lock because another worker may have taken the last
			// package; continue then re-tests this loop.
			while (pkgPool.size() > 0){
			    GeneralUDPPackage pkg = null;
			    synchronized (pkgPool){
			    	if (pkgPool.size() <= 0) continue;
			    	pkg = pkgPool.remove(0);
			    }
			    
				// 1 marks a reply, matched by respToTranId to a sender that may be waiting.
				if (pkg.getReqOrResp() == 1){
					// 有可能正在等请求的结果信息
			            try {
			            	UDPClientStatus.UDPResponse(pkg.getRespToTranId(),pkg,mode == FOR_CLIENT);
			            }
			            catch (Exception ex){
			            	logger.error("UDPResponse error",ex);
			            }

				}			
				else{
					Vector respResult = null;
					try {
			                if (processer != null){
			                    respResult = processer.process(pkg);
			                }
			                
			             // A null result still produces a reply with an empty list; if processing
			             // throws, the package gets no reply.
			             if (respResult == null)
			              	  respResult = new Vector();
					}
					catch (Exception ex){
						logger.error("processer error",ex);
						continue;
					}
					if (pkg.isNeedResp()){
						try {
			                    // The reply copies the request's tranId as both its own id and
			                    // respToTranId, and takes the request's method as its op.
			                    GeneralUDPPackage resp = new GeneralUDPPackage();
			                    resp.setMethod(pkg.getMethod());
			                    resp.setNeedResp(false);
			                    resp.setObjectList(respResult);
			                    resp.setOp(pkg.getMethod());
			                    resp.setReqOrResp(1);
			                    resp.setRespToTranId(pkg.getTranId());
			                    resp.setTranId(pkg.getTranId());
			                    if (mode == FOR_CLIENT){
			                    	if (logger.isDebugEnabled()) logger.debug(conf.getImplementInstance().getApp().getAppId() + " sending response to server");
			                    	MonitorClient.Client.getInstance(conf).sendRequest(resp);
			                    }
			                    else{
			                    	MonitorServer.Client.getInstance().sendRequest(pkg.getAppId(),resp,false);
			                    }
			            }
			            catch (Exception ex){
			            	logger.error("process resp error",ex);
			            }
					}
				}
			}
			
			synchronized (waitObj){
				try {waitObj.wait(10);} catch (Exception ex){}
    		}
    	}
    	stopFinished = true;
    }
    
    public void handleOpCode(ByteArrayBuffer buffer) {
    	if (conf == null && mode == FOR_CLIENT) conf = MonitorEngine.getSelfMonitor().getConf();
        GeneralUDPPackage pkg = null;
        try {
	        pkg = GeneralUDPPackage.decode(buffer);
        	if (pkg==null) return;
        }
        catch (Exception ex){
        	logger.error("handleOpCode", ex);
        	return;
        }
        
        if (logger.isDebugEnabled()) logger.debug("handleOpCode for package----------------\r\n" + pkg.toString());
        List<GeneralUDPPackage> pkgPool = null;
        
        if (mode == FOR_CLIENT){
	    	synchronized (pkgPoolMap){
	    		pkgPool = pkgPoolMap.get(conf.getImplementInstance().getApp().getAppId());
	    		if (pkgPool ==null){
	    			pkgPool = new LinkedList<GeneralUDPPackage>();
	    		}
	    		pkgPoolMap.put(conf.getImplementInstance().getApp().getAppId(),pkgPool);
	    	}
        }
        else{

        	pkgPool = m_PkgPool;
        }
        
        synchronized (pkgPool){
        	pkgPool.add(pkg);
        }
        
        synchronized (waitObj){
        	waitObj.notifyAll();
        }
    }
    
}
