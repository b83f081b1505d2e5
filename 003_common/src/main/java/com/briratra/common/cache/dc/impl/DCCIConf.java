/*
 * Serves client settings from dcci.properties through one instance built when the class loads.
 * Class and method name lookups try three keys in order: the specific operation, then the service
 * wildcard, then the global wildcard. They return null when none of these keys exists. The notify
 * map inverts notify.* entries, so each notify target maps to the services that named it.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCCIConf;
import com.briratra.common.config.CommonConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 表示DC的客户端配置
 */
public class DCCIConf implements IDCCIConf {	
	private static Logger logger = Logger.getLogger(DCCIConf.class.getName());
    
	private CommonConfig conf =CommonConfig.getInstance("dcci.properties");
	
    private static DCCIConf instance=new DCCIConf();
    
	private DCCIConf(){
	}
	
	public static DCCIConf getInstance(){
		return instance;
	}
	
	public String getProperty(String key){
		return conf.getProperty(key);
	}
	
	public int getReceiveNotifyPort(){
		int receiveDCNotifyPort=9993;
		// The port defaults to 9993 when the property is missing or not a number, because parseInt
		// throws on null or bad text and the empty catch keeps the default.
		try{
			receiveDCNotifyPort=Integer.parseInt(this.getProperty("ReceiveDCNotifyPort"));
		}catch(Exception e){
		}
		return receiveDCNotifyPort;
	}
	
	/**
	 * 获得通知列表
	 * @return
	 */
	public Map<String,List<String>> getServiceNotifysMap(){
		Map<String,List<String>> result=new HashMap<String,List<String>>();
		
		Enumeration propNames=conf.getProperties().propertyNames();
		while(propNames.hasMoreElements()){
			String keyName=propNames.nextElement().toString();
			// A key notify.A with value x,y adds A to the lists for x and y. Spaces around commas
			// stay in the token, and a repeated target adds A twice.
			if(keyName.startsWith("notify.")){
				String serviceClassName=keyName.substring("notify.".length());
				StringTokenizer tokens=new StringTokenizer(conf.getProperty(keyName),",");
				while(tokens.hasMoreTokens()){
					String currentNotify=tokens.nextToken().toString();
					List<String> currentNotifyServiceList=result.get(currentNotify);
					if(currentNotifyServiceList==null){
						currentNotifyServiceList=new LinkedList<String>();
						result.put(currentNotify, currentNotifyServiceList);
					}
					currentNotifyServiceList.add(serviceClassName);
				}
			}
		}
		return result;
	}
	
	public String getServiceClassName(String serviceName,String operName){
		// For service S and operation O the lookup tries services.S.O.className, then
		// services.S.*.className, then services.*.className.
		String keyName="services."+serviceName+"."+operName+".className";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		keyName="services."+serviceName+".*.className";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		keyName="services.*.className";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		return null;
	}
	
	/**
	 * 获取所有服务的类名
	 * @return
	 */
	public List<String> getAllServiceClassNames(){
		List<String> result=new LinkedList<String>();
		
		Enumeration propNames=conf.getProperties().propertyNames();
		while(propNames.hasMoreElements()){
			String keyName=propNames.nextElement().toString();
			// The test also matches wildcard entries, so the list can hold the same class name
			// more than once, and its order follows the properties enumeration, which is
			// unspecified.
			if(keyName.startsWith("services")&&keyName.endsWith("className")){
				result.add(this.getProperty(keyName));
			}
		}
		
		return result;
	}
	
	public String getServiceMethodName(String serviceName,String operName){
		// Same three-step fallback as getServiceClassName, applied to the methodName keys.
		String keyName="services."+serviceName+"."+operName+".methodName";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		keyName="services."+serviceName+".*.methodName";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		keyName="services.*.methodName";
		if(this.getProperty(keyName)!=null){
			return this.getProperty(keyName);
		}
		
		return null;
	}
}
