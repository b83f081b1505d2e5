/*
 * Keeps an in-memory cache of App records keyed by appId, loaded from MonitorDataCenter, and
 * answers lookups and filters over it. The first getInstance call creates and loads the single
 * instance, and refresh reloads it by replacing the whole map. updateApp writes to the store first
 * and changes the cache only if that write succeeds. getTargetApps decides which apps a task
 * belongs to, taking SNMP targets from the task define and all others from each App's care set.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.exception.DBOperException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Apps {
	private static Apps instance;
	private Map<String, App> appsMap;
	
	/**
	 * The first call builds the instance and loads it from the store before returning it.
	 */
	public static Apps getInstance(){
		if(instance==null){
			instance=new Apps();
			instance.init();			
		}
		return instance;
	}
	public void refresh(){
		init();
	}

	public Map getAppsMap(){
		return appsMap;
	}
	/**
	 * Always installs a new synchronized map. If loading fails, the map is left empty rather than
	 * keeping the previous contents.
	 */
	private void init(){
		try {
			List<App> apps=MonitorDataCenter.getAllApps();
			appsMap=Collections.synchronizedMap(new HashMap<String, App>());
			for(int i=0;i<apps.size();i++){
				App app=apps.get(i);
				appsMap.put(app.getAppId(), app);
			}
		} catch (DBOperException e) {
			appsMap=Collections.synchronizedMap(new HashMap<String, App>());
		}
	}
	/**
	 * On a store failure the method returns early, so the cache never holds an App the store
	 * rejected.
	 */
	public synchronized void updateApp(App app){
		try {
			MonitorDataCenter.updateApp(app);
		} catch (DBOperException e) {
			return;
		}
		appsMap.put(app.getAppId(), app);
	}
	
	public App getAppById(String appId){
		return appsMap.get(appId);
	}
	
	/**
	 * Skips apps with a null type. The result order follows HashMap iteration and is not fixed.
	 */
	public List<App> getAppListByAppType(String appType){
		List<App> result=new LinkedList<App>();
		for(Iterator<App> iter=appsMap.values().iterator();iter.hasNext();){
			App app=iter.next();
			if(app.getAppType()==null)
				continue;
			if(app.getAppType().equals(appType))
				result.add(app);
		}
		return result;
	}
	
	/**
	 * Same as getAppListByAppType, but keeps only apps whose status equals GOOD.
	 */
	public List<App> getGoodAppListByAppType(String appType){
		List<App> result=new LinkedList<App>();
		for(Iterator<App> iter=appsMap.values().iterator();iter.hasNext();){
			App app=iter.next();
			if(app.getAppType()==null)
				continue;
			if(app.getAppType().equals(appType) && app.getStatus()==App.GOOD){
				result.add(app);
			}
		}
		return result;		
	}
	
	public LinkedList<App> getTargetApps(String taskId,String subType){
		// A null status array means apps of any status match.
		return getTargetApps(taskId, subType, null);
	}
	/**
	 * SNMP subtypes come straight from the task define, with no status filter. Other subtypes,
	 * and every subtype of a task id with no define (such as "specialTask"),
	 * match apps whose care set holds "taskId.subType". A null status array accepts any status;
	 * otherwise the app's status must equal one of the listed values.
	 */
	public LinkedList<App> getTargetApps(String taskId,String subType,int[] status){
		LinkedList<App> result=new LinkedList<App>();
		IMonitorTaskDefine taskDefine=MonitorTaskFactory.getTaskDefine(taskId);
		if(taskDefine!=null && taskDefine.isSNMPTask(subType)){
			App[] apps=taskDefine.getTargetSNMPAgents(subType);
			for(int i=0;i<apps.length;i++){				
				result.add(apps[i]);
			}
			return result;
		}
		for(Iterator<String> iter=appsMap.keySet().iterator();iter.hasNext();){
			App app=appsMap.get(iter.next());
			if(app.getCareTaskIdSubTypes().contains(taskId+"."+subType)){
				if(status==null)
					result.add(app);
				else{
					// The loop stops at the first matching status, so i < status.length means a
					// match was found. With {GOOD, INRISK} and an app that is DOWN, i reaches 2
					// and the app is left out.
					int i=0;
					for(;i<status.length;i++){
						if(status[i]==app.getStatus())
							break;						
					}
					if(i<status.length)
						result.add(app);					
				}
			}
		}
		return result;
	}

	
//-----------------------------------------------
// 动态注册遍听器管理
//-----------------------------------------------
	private Vector<IAppRegisterListener> listeners=new Vector<IAppRegisterListener>();
	
	/**
	 * Adding the same listener twice is ignored, based on the contains check, which uses equals.
	 */
	public void addListener(IAppRegisterListener lis){
		if(listeners.contains(lis))
			return;
		listeners.add(lis);
	}
	public void removeListener(IAppRegisterListener lis){
		listeners.remove(lis);
	}

	public interface IAppRegisterListener{
		public void appUpdated(App app);
	}

}
