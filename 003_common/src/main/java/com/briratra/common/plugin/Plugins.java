/*
 * A singleton that holds plugin descriptors and their created IPlugin objects, keyed by plugin id.
 * Static plugins come from this class's own loader and fill the front of pluginInfos, with
 * staticLocalPluginNum marking where they end. Dynamic plugins come from files in dynaJarsPath,
 * are loaded through a new URLClassLoader on each sync, and are appended after the static entries.
 * removeDynaPlugins truncates the array back to that boundary and unregisters extensions whose
 * classes came from the old loader. checkDynaPlugins compares the directory with the
 * dynaJarTimesMap snapshot and resyncs on any difference.
 */
package com.briratra.common.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 插件管理类
 * 
 * 记录所有已加载的插件信息
 * 
 */
public class Plugins {
	
	private static Logger logger = Logger.getLogger(Plugins.class);
	
	private static Plugins instance = new Plugins();
	
	/**
	 * 获得插件管理器
	 * @return
	 */
	public static Plugins getInstance(){
		return instance;
	}
	
	
	/**
	 * 已加载的插件
	 */
	private PluginInfo[] pluginInfos;
	private Map<String,IPlugin> pluginsMap = new HashMap<String, IPlugin>();
	private Map<String,PluginInfo> pluginInfoMap = new HashMap<String, PluginInfo>();
	/**
	 * Maps the path of every file in the dynamic directory, jars or not, to its last-modified time
	 * as of the last dynamic sync.
	 */
	private Map<String,Long> dynaJarTimesMap = new HashMap<String,Long>();
	
	/**
	 * The count of leading pluginInfos entries that came from syncLocalPlugins; dynamic entries
	 * start at this index.
	 */
	private int staticLocalPluginNum=0;
	private String dynaJarsPath;
	
	
	/**
	 * The loader for the current dynamic jars; it stays null until the first syncDynaPlugins.
	 */
	private ClassLoader currentClassLoader;
	
	private Plugins() {}
	
	
	private long lastCheckDynaPluginsTime=0;
	/**
	 * 
	 * 
	 * 得到动态加载目录
	 * 
	 * @return
	 */
	public String getDynaJarsPath() {
		return dynaJarsPath;
	}

	/**
	 * 设置动态插件加载目录录
	 * @param dynaJarsPath
	 */
	public void setDynaJarsPath(String dynaJarsPath) {
		this.dynaJarsPath = dynaJarsPath;
	}
	/**
	 * 初始化插件信息
	 */
	public synchronized void syncPlugins() {
		syncLocalPlugins();
		
	}
	
	private synchronized void removeDynaPlugins(){
		// Before the first dynamic sync there are no dynamic entries to remove.
		if(this.currentClassLoader==null){
			return;
		}
		ExtentionRegistry.unRegistByClassLoader(this.currentClassLoader);
		
		// Entries from staticLocalPluginNum onward are dynamic, so their ids are removed from both
		// maps.
		for(int i=staticLocalPluginNum;i<this.pluginInfos.length;i++){
			PluginInfo pluginInfo = this.pluginInfos[i];
			pluginsMap.remove(pluginInfo.getId());	
			pluginInfoMap.remove(pluginInfo.getId());
		}
		
		
		// The array is replaced by a copy of the static prefix, so callers still holding the old
		// array keep their copy unchanged.
		PluginInfo[] pluginInfos = new PluginInfo[staticLocalPluginNum];
		if(staticLocalPluginNum>0){
			System.arraycopy(this.pluginInfos, 0, pluginInfos, 0, staticLocalPluginNum);
		}
		this.pluginInfos = pluginInfos;
	}
	
	/**
	 * This method is not synchronized. It resyncs when the file count differs, when any path is
	 * missing from the snapshot or has a different time, or when the directory is gone but the
	 * snapshot is not empty. For example, a jar replaced under the same name with a newer
	 * timestamp triggers a resync.
	 */
	public void checkDynaPlugins(){
		this.lastCheckDynaPluginsTime = System.currentTimeMillis();
		File dynaJarsPath= new File(this.dynaJarsPath);
		if(dynaJarsPath.exists())
		{
			File[] jars = dynaJarsPath.listFiles();
			if(jars.length!=dynaJarTimesMap.size()){
				syncDynaPlugins();
				return;
			}
			for(int i=0;i<jars.length;i++){
				Long lastModifyTime = dynaJarTimesMap.get(jars[i].getPath());
				if(lastModifyTime == null || jars[i].lastModified()!=lastModifyTime){
					syncDynaPlugins();
					return;
				}
			}
		}else{
			if(dynaJarTimesMap.size()!=0){
				syncDynaPlugins();
				return;
			}
		}
		
		
	}	
	public synchronized void syncDynaPlugins()
	{
		// Old dynamic plugins are removed before the scan, so a later failure leaves only the
		// static plugins.
		this.removeDynaPlugins();
		File dynaJarsPath= new File(this.dynaJarsPath);
		
		File[] jars=new File[0];
		if(dynaJarsPath.exists())
		{
			jars = dynaJarsPath.listFiles();
		}
		List<URL> jarUrls = new ArrayList<URL>();
		// The snapshot is rebuilt from this scan. Non-jar files are recorded too, so
		// checkDynaPlugins sees the same file count next time.
		dynaJarTimesMap.clear();
		for(int i=0;i<jars.length;i++)
		{
			dynaJarTimesMap.put(jars[i].getPath(), jars[i].lastModified());
			if(jars[i].getName().endsWith(".jar")){
				try {
					jarUrls.add(jars[i].toURI().toURL());
				} catch (Exception e) {
				}
			}
		}
		// The previous loader is closed before it is replaced, which releases its open jar files.
		if(currentClassLoader instanceof URLClassLoader){
			try {
				((URLClassLoader)currentClassLoader).close();
			} catch (Exception e) {
				logger.error("close class loader error",e);
			}
		}
		currentClassLoader = new URLClassLoader(jarUrls.toArray(new URL[jarUrls.size()]));
		
		PluginInfo[] localPlugins =null;
		try {
			// Passing true looks for DynaPluginInfo.xml and skips the cache. On failure the method
			// returns with the snapshot already updated, so checkDynaPlugins will not retry until
			// the directory changes.
			localPlugins = PluginResourceUtil
			.findLocalPlugins(currentClassLoader,true,"com.briratra.common.app.plugin");
		} catch (Exception e) {
			//找不到本地插件列表，返回
			logger.error("find local plugins error",e);
			return;
		}
		List<PluginInfo> newPluginInfos = new ArrayList<PluginInfo>();
		Map<String,IPlugin> newPluginsMap = new HashMap<String,IPlugin>();
		Map<String,PluginInfo> newPluginInfoMap = new HashMap<String, PluginInfo>();
		for (int i = 0; i < localPlugins.length; i++) {
			newPluginInfos.add(localPlugins[i]);
			newPluginInfoMap.put(localPlugins[i].getId(), localPlugins[i]);
			// A descriptor without a pluginClass is still listed but gets no instance. If creating
			// an instance fails, the descriptor also stays and getPlugin returns null for it.
			if(localPlugins[i].getPluginClass() != null){
				IPlugin pluginInst = null;
				try{
					pluginInst = (IPlugin)currentClassLoader.loadClass(localPlugins[i].getPluginClass()).newInstance();
					newPluginsMap.put(localPlugins[i].getId(), pluginInst);
				}catch (Exception ee) {
					logger.error("create plugin instance error",ee);
				}
			}
		}
		// When no dynamic descriptors are found, the array stays at the static prefix left by
		// removeDynaPlugins.
		if(newPluginInfos.size()>0){
			PluginInfo[] tempPluginInfos = new PluginInfo[staticLocalPluginNum + newPluginInfos.size()];
			if(pluginInfos != null){
				System.arraycopy(pluginInfos, 0, tempPluginInfos, 0, this.staticLocalPluginNum);
			}
			if(newPluginInfos.size()>0){
				System.arraycopy(newPluginInfos.toArray(new PluginInfo[newPluginInfos.size()]), 0, tempPluginInfos, this.staticLocalPluginNum, newPluginInfos.size());
			}
			
			// The new entries are merged into the maps that hold the static entries, so a dynamic
			// id equal to a static id replaces it.
			pluginsMap.putAll(newPluginsMap);
			pluginInfoMap.putAll(newPluginInfoMap);
			pluginInfos = tempPluginInfos;
		}
	}
	
	
	/**
	 * 初始化插件信息
	 */
	public synchronized void syncLocalPlugins() {

		PluginInfo[] localPlugins =null;
		try {
			// Passing false uses PluginResourceUtil's per-package cache, so repeated calls reuse
			// the first scan.
			localPlugins = PluginResourceUtil
			.findLocalPlugins(getClass().getClassLoader(),false,"com.briratra.idtv.web.plugin");
		} catch (Exception e) {
			//找不到本地插件列表，返回
			logger.error("find local plugins error",e);
			return ;
		}
		List<PluginInfo> newPluginInfos = new ArrayList<PluginInfo>();
		Map<String,IPlugin> newPluginsMap = new HashMap<String,IPlugin>();
		Map<String,PluginInfo> newPluginInfoMap = new HashMap<String, PluginInfo>();
		for (int i = 0; i < localPlugins.length; i++) {
			newPluginInfos.add(localPlugins[i]);
			newPluginInfoMap.put(localPlugins[i].getId(), localPlugins[i]);
			if(localPlugins[i].getPluginClass() != null){
				IPlugin pluginInst = null;
				try{
					// Class.forName resolves the class through this class's loader, and
					// newInstance needs an accessible no-argument constructor.
					pluginInst = (IPlugin)Class.forName((localPlugins[i].getPluginClass())).newInstance();
					newPluginsMap.put(localPlugins[i].getId(), pluginInst);
				}catch (Exception ee) {
					logger.error("create plugin instance error",ee);
				}
			}
		}
		
		// All three collections are replaced wholesale, and the static boundary is reset to the
		// new length.
		this.pluginsMap = newPluginsMap;
		this.pluginInfoMap = newPluginInfoMap;
		this.pluginInfos = newPluginInfos
				.toArray(new PluginInfo[newPluginInfos.size()]);
		this.staticLocalPluginNum = this.pluginInfos.length;
	}


	/**
	 * 得到所有插件的描述信息
	 * 
	 * @return
	 */
	public synchronized PluginInfo[] getAllPluginInfos() {
		// Callers receive the live array, not a copy.
		return this.pluginInfos;
	}

	/**
	 * 
	 * 给定插件的ID，得到已实例化的插件，不存在时返回null
	 * 
	 * @param id
	 * @return
	 */
	public synchronized IPlugin getPlugin(String id) {
		return pluginsMap.get(id);
	}
	
	public synchronized PluginInfo getPluginInfo(String id)
	{
		return pluginInfoMap.get(id);
	}
}
