/*
 * Keeps one process-wide registry of plugin descriptors and their IPlugin instances. It loads them
 * from the plugin store when the class is first used, and the sync methods rebuild it later. Each
 * entry lives in three places that the mutators keep aligned: an ordered array, an
 * id-to-descriptor map and an id-to-instance map. An instance entry exists only when the
 * descriptor names a class that could be instantiated. syncLocalPlugins rebuilds the type 0
 * entries from locally found descriptors and keeps the rest, and syncRemotePlugins does the
 * reverse using stored deployments refreshed over HTTP.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.common.web.util.PluginResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Process-wide registry of plugins: pluginInfos keeps load order, pluginInfoMap and pluginsMap
 * index the same entries by id. Mutators and the hook methods that iterate pluginsMap are
 * synchronized.
 */
public class Plugins {
    
    private static Logger logger = Logger.getLogger(Plugins.class);
    
    /**
     * Eagerly created, so the constructor's load runs once, on first use of the class.
     */
    private static Plugins instance = new Plugins();
    
    public static Plugins getInstance() {
        return instance;
    }
    
    /**
     * Descriptors in load order, replaced by a new array on every add, delete or sync. It starts
     * empty and is never set to null.
     */
    private PluginInfo[] pluginInfos = new PluginInfo[0];

    
    /**
     * Holds only ids whose plugin class was instantiated, so it can have fewer keys than
     * pluginInfoMap.
     */
    private Map<String, IPlugin> pluginsMap = new HashMap<String, IPlugin>();
    
    /**
     * Keyed by descriptor id. getPluginInfo also looks here under a deploy-prefixed key.
     */
    private Map<String, PluginInfo> pluginInfoMap = new HashMap<String, PluginInfo>();
    
    /**
     * Loading runs only when SYNC_PLUGINS is unset or exactly "true"; otherwise the registry
     * starts empty.
     */
    private Plugins() {
        String syncPluginFlag = OAMPResourceUtil.getString("SYNC_PLUGINS");
        // Any other value, such as "false", leaves all three structures empty until a sync or add
        // fills them.
        if (syncPluginFlag == null || syncPluginFlag.equals("true")) {
            try {
                refreshPlugins();
                
            } catch (Exception e) {
                logger.error("findPlugins exception", e);
            }
        }
       
    }
    
    
    public synchronized void postSyncLocalPlugins() {
        // The order comes from HashMap iteration, not from load order, so plugins must not rely on
        // being called in sequence.
        for (String pluginId : pluginsMap.keySet()) {
            IPlugin plugin = pluginsMap.get(pluginId);
            plugin.postSyncLocalPlugins();
        }
    }
    
    
    public synchronized void postLoadFuncTree() {
        for (String pluginId : pluginsMap.keySet()) {
            IPlugin plugin = pluginsMap.get(pluginId);
            plugin.postLoadFuncTree();
        }
    }
    
    public synchronized void preLoadFuncTree() {
        for (String pluginId : pluginsMap.keySet()) {
            IPlugin plugin = pluginsMap.get(pluginId);
            plugin.preLoadFuncTree();
        }
    }
    
    /**
     * Returns the first non-null answer, or null when no instance claims the class. If several
     * instances answer, which one wins depends on map iteration order.
     */
    public synchronized String getQlvAppId(String className) {
        for (String pluginId : pluginsMap.keySet()) {
            IPlugin plugin = pluginsMap.get(pluginId);
            String appId = plugin.getQlvAppId(className);
            if (appId != null) {
                return appId;
            }
        }
        return null;
    }
    
    public synchronized void addPlugin(PluginInfo pluginInfo) {
        //如果存在同ID的插件，按更新处理
        if (pluginInfoMap.containsKey(pluginInfo.getId())) {
            updatePlugin(pluginInfo);
            return; 
        }
        // expand
        PluginInfo newPluginInfos[] = new PluginInfo[pluginInfos.length + 1];
        System.arraycopy(pluginInfos, 0, newPluginInfos, 0, pluginInfos.length);
        newPluginInfos[newPluginInfos.length - 1] = pluginInfo;
        pluginInfos = newPluginInfos;
        
        pluginInfoMap.put(pluginInfo.getId(), pluginInfo);
        
        // Needs a public no-arg constructor. If instantiation fails, the error is logged and the
        // descriptor stays registered without an instance.
        if (pluginInfo.getPluginClass() != null) {
            IPlugin pluginInst = null;
            // create plugin instance
            try {
                pluginInst = (IPlugin) Class.forName(pluginInfo.getPluginClass()).newInstance();
                pluginsMap.put(pluginInfo.getId(), pluginInst);
            } catch (Exception ee) {
                logger.error("invalid plugin class", ee);
            }      
        }
    }
    
    public synchronized void updatePlugin(PluginInfo pluginInfo) {
        // The descriptor is replaced in place, keeping its load position. If the id is not in the
        // array, only the maps change.
        for (int i = 0; i < pluginInfos.length; i++) {
            if (pluginInfos[i].getId().equals(pluginInfo.getId())) {
                pluginInfos[i] = pluginInfo;
                break;
            }
        }
        pluginInfoMap.put(pluginInfo.getId(), pluginInfo);
        // The old instance is always discarded: it is replaced by a fresh one, or removed when
        // there is no class or instantiation fails, so no instance outlives its descriptor.
        if (pluginInfo.getPluginClass() != null) {
            IPlugin pluginInst = null;
            // create plugin instance
            try {
                pluginInst = (IPlugin) Class.forName(pluginInfo.getPluginClass()).newInstance();
                pluginsMap.put(pluginInfo.getId(), pluginInst);
            } catch (Exception ee) {
                pluginsMap.remove(pluginInfo.getId());
            }      
        } else {
            pluginsMap.remove(pluginInfo.getId());
        }
    }
    
    public synchronized void deletePlugin(String id) {
        // An unknown id leaves the array alone, and the map removals below are then harmless.
        int pluginIndex = -1;
        for (int i = 0; i < pluginInfos.length; i++) {
            if (pluginInfos[i].getId().equals(id)) {
                pluginIndex = i;
                break;
            }
        }
        if (pluginIndex >= 0) {
            PluginInfo newPluginInfos[] = new PluginInfo[pluginInfos.length - 1];
            // Copies the two sides of the gap. For example, with length 3 and index 1, it copies
            // element 0, then copies element 2 into slot 1 (count 3-1-1=1). The second copy is
            // skipped when the last element is removed.
            System.arraycopy(pluginInfos, 0, newPluginInfos, 0, pluginIndex);
            if (pluginIndex < pluginInfos.length - 1) {
                System.arraycopy(pluginInfos, pluginIndex + 1, newPluginInfos, pluginIndex, pluginInfos.length - pluginIndex - 1);   
            }           
            pluginInfos = newPluginInfos;
        }
        
        pluginInfoMap.remove(id);
        pluginsMap.remove(id);
    }

    public synchronized void syncPlugins() {
        
        // Local runs first, then remote. Each rebuild keeps the other kind's entries, so the
        // remote pass starts from the local result.
        syncLocalPlugins();
        syncRemotePlugins();
    }

    public synchronized void syncLocalPlugins() {  
        //find local plugins 
        PluginInfo[] localPlugins = null;
        try {
            localPlugins = PluginResourceUtil.findLocalPlugins("com.briratra.idtv.web.plugin");
        } catch (Exception e) {
            logger.error("find local plugins error", e);
            // The registry stays unchanged when local discovery fails.
            return;
        }
        
        //sort local plugins.
        for (int i = 0; i < localPlugins.length - 1; i++) {
            for (int j = i + 1; j < localPlugins.length; j++) {
                if (localPlugins[i].getPriority() > localPlugins[j].getPriority()) {
                    PluginInfo temp = localPlugins[i];
                    localPlugins[i] = localPlugins[j];
                    localPlugins[j] = temp;
                }    
            }
            
        }
        
        //save plugins to db
        try {
            // A failure to store is only logged. The registry is still rebuilt from the plugins
            // that were found.
            PluginBO bo = new PluginBO();
            bo.updateLocalPlugins(localPlugins);
        } catch (Exception e) {
            logger.error("syncLocalPlugins exception", e);
        }
 
        //addLocalPlugins
        
        List<PluginInfo> newPluginInfos = new ArrayList<PluginInfo>();
        Map<String, IPlugin> newPluginsMap = new HashMap<String, IPlugin>(); 
        Map<String, PluginInfo> newPluginInfoMap = new HashMap<String, PluginInfo>();      

        //sync online plugins
        for (int i = 0; i < pluginInfos.length; i++) {
            if (pluginInfos[i].getPluginType() != 0) {
                newPluginInfos.add(pluginInfos[i]);
                newPluginInfoMap.put(pluginInfos[i].getId(), pluginInfos[i]);
                // Online plugins without an instance get no entry in the plugin map.
                IPlugin existingInst = pluginsMap.get(pluginInfos[i].getId());
                if (existingInst != null) {
                    newPluginsMap.put(pluginInfos[i].getId(), existingInst);
                }
            }
        }

        //sync local plugins
        for (int i = 0; i < localPlugins.length; i++) {
            newPluginInfos.add(localPlugins[i]);
            newPluginInfoMap.put(localPlugins[i].getId(), localPlugins[i]);
    
            if (localPlugins[i].getPluginClass() != null) {
                IPlugin pluginInst = null;
                // create plugin instance
                try {
                    pluginInst = (IPlugin) Class.forName(localPlugins[i].getPluginClass()).newInstance();
                    newPluginsMap.put(localPlugins[i].getId(), pluginInst);
                } catch (Exception ee) {
                    logger.error("create plugin instance error", ee);
                }      
            }
        }              
        
        // Swapping in all three rebuilt structures together drops every earlier type 0 entry,
        // including ones no longer found locally.
        pluginsMap = newPluginsMap;
        pluginInfoMap = newPluginInfoMap;
        pluginInfos = newPluginInfos.toArray(new PluginInfo[newPluginInfos.size()]);
    }
    
    public synchronized List<Class<?>> getHibernateClasses() {
        List<Class<?>> result = new ArrayList<Class<?>>();
        for (int i = 0; i < pluginInfos.length; i++) {
            List<String> classNames = pluginInfos[i].getClassNamesList();
            for (int j = 0; j < classNames.size(); j++) {
                try {
                    result.add(Class.forName(classNames.get(j)));
                } catch (Exception e) {
                    logger.warn("invalid plugin hibernate class:" + classNames.get(j));
                }
                
            }
        }
        return result;
    }
    
    
    
    public synchronized void syncRemotePlugins() {
        try {
            PluginBO bo = new PluginBO();
            
            //query remote plugins
            List<PluginInfo> pluginInfoList = bo.queryAllByDeploy();
            // Each non-local deployment is queried over HTTP and the result is stored. If that
            // throws, the list keeps the copy read from the store.
            for (int i = 0; i<pluginInfoList.size(); i++) {
                PluginInfo pluginInfo = pluginInfoList.get(i);
                if (pluginInfo.getPluginType() != 0) {
                    try {                      
                        PluginInfo remotePlugin = RemotePluginsQuery.remoteQuery(pluginInfo.getIp(), pluginInfo.getPort(), pluginInfo.getContextPath());
                        //将远程查询到的插件更新进入数据库
                        bo.updatePlugin(remotePlugin);
                        pluginInfoList.set(i, remotePlugin);
                    } catch (Exception ee) {
                        logger.error("update plugin error", ee);
                    }
                }
                
            }
            
            List<PluginInfo> newPluginInfos = new ArrayList<PluginInfo>();
            Map<String, IPlugin> newPluginsMap = new HashMap<String, IPlugin>(); 
            Map<String, PluginInfo> newPluginInfoMap = new HashMap<String, PluginInfo>();
            
            //首先添加本地插件
            
            for (int i = 0; i < pluginInfos.length; i++) {
                if (pluginInfos[i].getPluginType() == 0) {
                    newPluginInfos.add(pluginInfos[i]);
                    newPluginInfoMap.put(pluginInfos[i].getId(), pluginInfos[i]);
                    IPlugin existingInst = pluginsMap.get(pluginInfos[i].getId());
                    if (existingInst != null) {
                        newPluginsMap.put(pluginInfos[i].getId(), existingInst);
                    }
                }
            }
            //然后添加在线插件
            for (int i = 0; i < pluginInfoList.size(); i++) {
                PluginInfo pluginInfo = pluginInfoList.get(i);
                if (pluginInfo.getPluginType() != 0) {
                    newPluginInfos.add(pluginInfoList.get(i));
                    newPluginInfoMap.put(pluginInfoList.get(i).getId(), pluginInfoList.get(i));
        
                    // A failed instantiation is silently skipped, leaving that descriptor without
                    // an instance.
                    if (pluginInfoList.get(i).getPluginClass() != null) {
                        IPlugin pluginInst = null;
                        // create plugin instance
                        try {
                            pluginInst = (IPlugin) Class.forName(pluginInfoList.get(i).getPluginClass()).newInstance();
                            newPluginsMap.put(pluginInfoList.get(i).getId(), pluginInst);
                        } catch (Exception e) {
                            // NOTHING TO DO
                        }      
                    }
                }
            }              
            
            pluginsMap = newPluginsMap;
            pluginInfoMap = newPluginInfoMap;
            pluginInfos = newPluginInfos.toArray(new PluginInfo[newPluginInfos.size()]);

        } catch (Exception e) {
            logger.error("syncRemotePlugins exception", e);
        }
    }
    
    public synchronized PluginInfo[] getAllPluginInfos() {
        // Returns the held array itself. Add, delete and sync swap in a new array, so a caller's
        // copy keeps older contents, but updatePlugin writes into it in place.
        return pluginInfos;
    }
    
    public synchronized IPlugin getPlugin(String id) {
        return pluginsMap.get(id);
    }
    
    public synchronized PluginInfo getPluginInfo(String id) {
        PluginInfo result = pluginInfoMap.get(id);
        // Fallback lookup under a deploy-prefixed id. For example, id "x" with DEPLOY_ID "d1"
        // looks up "d1_x", and with DEPLOY_ID unset it looks up "default_x".
        if (result == null) {
            String deployId = OAMPResourceUtil.getString("DEPLOY_ID");
            if (deployId == null) { 
                deployId = "default";
            }
            result = pluginInfoMap.get(deployId + "_" + id);           
        }
        return result;
    }
    
    public synchronized void refreshPlugins() {
        try {
            PluginBO bo = new PluginBO();
            List<PluginInfo> pluginInfoList = bo.queryAllByDeploy();
            // The array is replaced with the stored list. The maps are added to without being
            // cleared, so ids missing from the new list stay in both maps.
            pluginInfos = new PluginInfo[pluginInfoList.size()];
            for (int i = 0; i <pluginInfoList.size(); i++) {
                pluginInfos[i] = pluginInfoList.get(i);
                pluginInfoMap.put(pluginInfos[i].getId(),  pluginInfos[i]);
               
                if (pluginInfos[i].getPluginClass() != null) {
                    IPlugin pluginInst = null;
                    // create plugin instance
                    try {
                        // If one class fails, only that plugin loses its instance, and the loop
                        // continues.
                        pluginInst = (IPlugin) Class.forName(pluginInfos[i].getPluginClass()).newInstance();
                        pluginsMap.put(pluginInfos[i].getId(), pluginInst);
                    } catch (Exception ee) {
                        logger.error("", ee);
                    }      
                }
            }
        } catch (Exception e) {
            logger.error("refreshPlugins exception", e);
        }
    }
    
    
}
