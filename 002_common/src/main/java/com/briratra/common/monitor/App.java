/*
 * Describes one monitored application: its agent address, identity, status, start time, a set of
 * "taskId.subType" entries it cares about, and free-form string properties. It also converts that
 * record to and from bytes through ByteArrayBuffer. encodeForRegister writes the fields in a fixed
 * order, and decode reads them back in that same order, so the two must be changed together. The
 * care set travels as a single "$"-joined string. Two App objects are equal when their appId
 * values match.
 */
package com.briratra.common.monitor;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.monitor.udp.MonitorServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class App{
	private static Logger logger = Logger.getLogger(MonitorServer.class.getName());
	/**
	 * Status codes kept in status; every new App starts as GOOD.
	 */
	public static final int GOOD=1;
	public static final int INRISK=2;
	public static final int DOWN=3;
	public static final int NOTKNOWN=5;

	/**
	 * Joins the care entries with "$" between them and none at either end. For {"a.x","b.y"} this
	 * gives "a.x$b.y" or "b.y$a.x", because HashSet order is not fixed. A null set gives "". An
	 * entry that itself contains "$" would come back as two entries after decoding.
	 */
	public String encodeCareTaskIdSubTypes(){
		String subTypes="";
		if(careTaskIdSubTypes==null){
			return subTypes;
		}else{
			Iterator iter=careTaskIdSubTypes.iterator();
			while(iter.hasNext()){
				if(subTypes != null && ! subTypes.equals(""))
					subTypes+="$";
				subTypes+=iter.next();
			}
			return subTypes;
		}
	}
	
	public void setAppProperty(String name,String value){
		appProperties.put(name, value);
	}
	public String getAppProperty(String name){
		return appProperties.get(name);
	}
	
	public Map<String, String> getAppProperties(){
		return appProperties;
	}
	
	/**
	 * A null argument becomes an empty map, so the size() call in encodeForRegister never meets
	 * null. A non-null map is stored as given, so later changes to it show here.
	 */
	public void setAppProperties(Map<String, String> props){
		if(props==null)
			appProperties=new HashMap<String, String>();
		else
			appProperties=props;
	}
	
	/**
	 * Splits on "$" and drops empty pieces, so "a.x$$b.y" gives {"a.x","b.y"}. A null argument
	 * gives an empty set. In decode, the returned set replaces the constructor's default
	 * "generalTask.status" entry.
	 */
	public static Set<String> decodeCareTaskIdSubTypes(String subTypes){
		Set<String> result=new HashSet<String>();
		if(subTypes==null)
			return result;
		else{
			StringTokenizer tokens=new StringTokenizer(subTypes, "$");
			while(tokens.hasMoreTokens()){
				String item=(String)tokens.nextElement();
				if(item.equals(""))
					continue;
				result.add(item);
			}
			return result;
		}
	}
	
	/**
	 * Builds the body first so its length is known, then writes a header of two ints and appends
	 * the body. Any exception, such as a null startedTime, returns null instead of throwing, so
	 * callers must check for null.
	 */
	public byte[] encodeForRegister(){
		try{
			ByteArrayOutputStream bos=new ByteArrayOutputStream(1000);
			ByteArrayBuffer buf=new ByteArrayBuffer();
			buf.put_string(agentIp);
			buf.put_int(agentPort);
			buf.put_string(appType);
			buf.put_string(appName);
			buf.put_string(appId);
			buf.put_string(description);
			buf.put_string(vendorName);
			buf.put_string(version);
			buf.put_int(status);
			buf.put_long(startedTime.getTime());

			buf.put_string(encodeCareTaskIdSubTypes());
			// The pair count goes before the pairs so that decode knows how many key/value strings
			// to read.
			buf.put_int(appProperties.size());
			for(Iterator<?> iter=appProperties.keySet().iterator();iter.hasNext();){
				String key=(String)iter.next();
				buf.put_string(key);
				buf.put_string(appProperties.get(key));
			}
			buf.writeTo(bos);
			byte[] data=bos.toByteArray();
			bos=new ByteArrayOutputStream(1000);
			buf=new ByteArrayBuffer();
			// The header holds the body length plus 8, then 0. For example, a 120-byte body gets
			// 128 in the first header int.
			buf.put_int(data.length+8);buf.put_int(0);
			buf.writeTo(bos);bos.write(data);
			return bos.toByteArray();
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Reads the fields in the exact order encodeForRegister writes them. Any read failure is
	 * logged and the method returns null. Fields that are not encoded, such as communityString,
	 * keep their constructor defaults.
	 */
	public static App decode(byte[] stream){
		try{
			App app=new App();
			ByteArrayBuffer buf=new ByteArrayBuffer();
			buf.read(new ByteArrayInputStream(stream));
			app.agentIp = buf.get_string();
			app.agentPort = buf.get_int();
			app.appType = buf.get_string();
			app.appName = buf.get_string();
			app.appId = buf.get_string();
			app.description = buf.get_string();
			app.vendorName = buf.get_string();
			app.version = buf.get_string();
			app.status = buf.get_int();
			app.startedTime=new Date(buf.get_long());
			app.careTaskIdSubTypes=decodeCareTaskIdSubTypes(buf.get_string());
			int appPropNum=buf.get_int();
			for(int i=0;i<appPropNum;i++){
				String name=buf.get_string();
				String value=buf.get_string();
				app.setAppProperty(name, value);
			}
			return app;
		}catch(Exception e){
			logger.error("app decode error",e);
			return null;
		}
	}	
	
	/**
	 * Used by decode. Both constructors seed the care set with "generalTask.status", so every App
	 * is targeted for that entry unless the set is replaced.
	 */
	protected App(){
		careTaskIdSubTypes.add("generalTask.status");
	}
	public App(String type,String name){
		appType=type;
		appName=name;
		// appId defaults to the name, which makes the name the map key in Apps until setAppId
		// changes it.
		appId=name;
		careTaskIdSubTypes.add("generalTask.status");
	}
	
	private String agentIp;
	private int agentPort;
	private String appType;
	private String appName;
	private String appId;
	private String description;
	private String vendorName;
	private String version;
	private Date startedTime=new Date();
	/**
	 * Not part of the encoded bytes, so a decoded App always has "public".
	 */
	private String communityString="public";
	private int status=GOOD;//Initialized with GOOD
	
	private Set<String> careTaskIdSubTypes=new HashSet<String>();
	private Map<String, String> appProperties=new HashMap<String, String>();
	
	/**
	 * Stores the entry as "taskId.subType", the exact form that Apps.getTargetApps looks up.
	 */
	public void addCareTask(String taskId,String subType){
		careTaskIdSubTypes.add(taskId+"."+subType);
	}
	
	public boolean equals(Object obj){
		if(!(obj instanceof App))
			return false;
		App o=(App)obj;
		if(appId.equals(o.appId))
			return true;
		return false;		
	}
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getAgentIp() {
		return agentIp;
	}
	public void setAgentIp(String agentIp) {
		this.agentIp = agentIp;
	}
	public int getAgentPort(){
		return agentPort;
	}
	public void setAgentPort(int agentPort) {
		this.agentPort = agentPort;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	/**
	 * Returns the live set, so callers that change it change this App.
	 */
	public Set<String> getCareTaskIdSubTypes() {
		return careTaskIdSubTypes;
	}
	public void setCareTaskIdSubTypes(Set<String> careTaskIdSubTypes) {
		this.careTaskIdSubTypes = careTaskIdSubTypes;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Date getStartedTime() {
		return startedTime;
	}
	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}
	public boolean isSnmpAgent(){
		return appType.equals("SNMPAgent");
	}
	public String getCommunityString(){
		return communityString;
	}
	public void setCommunityString(String community){
		this.communityString=community;
	}
}
