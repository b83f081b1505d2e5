/*
 * Holds a plugin's id, its recorded database version and two maps from version strings to tasks,
 * one for before and one for after the database change. Subclasses register tasks with
 * addVersionDBPreInitTask and addVersionDBPostInitTask. The two list getters then sort the
 * registered versions with compareVersion and return the tasks of every version strictly newer
 * than dBVersion, lowest version first. A null dBVersion stands for a new install: the
 * INIT_VERSION tasks come first, then those of every version above "0.0.0".
 */
package com.briratra.idtv.common.web.init.database.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPluginInitInfo {

    /**
     * 初始版本
     */
    public static final String INIT_VERSION = "0.0.0";
    /**
     * 数据库版本号
     */
    private String dBVersion;
    
    /**
     * pluginID
     */
    private String pluginId;
    
    /**
     * 版本和修改数据库前的Task响应关系
     */
    private Map<String, List<IPluginDBInitTask>> versionDBPreInitTasksMap = new HashMap<String, List<IPluginDBInitTask>>();
    
    /**
     * 版本和修改数据库后的Task响应关系
     */
    private Map<String, List<IPluginDBInitTask>> versionDBPostInitTasksMap = new HashMap<String, List<IPluginDBInitTask>>();

    /**
     * 获得插件版本<br>
     * Description:<br>
     *
     * @return 当前程序包的版本
     */
    public abstract String getPluginVersion();

    /**
     * 获得当前数据库的版本需要修改数据库前更新的所有Task<br>
     * Description:<br>
     *
     * @return 当前数据库的版本需要修改数据库前更新的所有Task<br>
     */
    public List<IPluginDBInitTask> getiPluginDBPreTasksList() {
        // Tasks are added per version in sorted version order and, within a version, in
        // registration order.
        List<IPluginDBInitTask> result = new ArrayList<IPluginDBInitTask>();
        // For a null version, dBVersion is set to INIT_VERSION for the time of the call, so the
        // loop below selects every version above "0.0.0". The INIT_VERSION list itself compares
        // equal there and is not added a second time.
        if(dBVersion == null) {
            //初始化
            List<IPluginDBInitTask> tasks = versionDBPreInitTasksMap.get(INIT_VERSION);
            if(tasks != null) {
                result.addAll(tasks);
            }
            dBVersion = INIT_VERSION;
        }
        
        Set<String> versionSet = versionDBPreInitTasksMap.keySet();
        String[] versions = new String[versionSet.size()];
        int index = 0;
        for(String version : versionSet) {
            versions[index ++] = version;
        }
        // HashMap key order is arbitrary, so the keys are exchange-sorted in ascending order by
        // compareVersion; for example {"1.10", "1.2", "1.9"} becomes "1.2", "1.9", "1.10".
        for(int i = 0; i < versions.length - 1; i++) {
            for(int j = i + 1; j < versions.length; j++) {
                if(compareVersion(versions[i], versions[j]) > 0) {
                    String temp = versions[i];
                    versions[i] = versions[j];
                    versions[j] = temp;
                }
            }
        }
        
        for(index = 0; index < versions.length; index ++) {
            // Only strictly newer versions count; with dBVersion "1.2" and keys "1.2" and "1.3",
            // only the "1.3" tasks are added.
            if(compareVersion(dBVersion, versions[index]) < 0) {
                result.addAll(versionDBPreInitTasksMap.get(versions[index]));
            }
        }
        // This restores null after a new-install pass. A dBVersion that was already exactly
        // "0.0.0" on entry is also set to null here.
        if(dBVersion.equals(INIT_VERSION)) {
            //还原当前版本号
            dBVersion = null;
        }
        return result;
    }
    
    /**
     * 获得当前数据库的版本需要修改数据库后更新的所有Task<br>
     * Description:<br>
     *
     * @return 当前数据库的版本需要修改数据库后更新的所有Task<br>
     */
    public List<IPluginDBInitTask> getiPluginDBPostTasksList() {
        List<IPluginDBInitTask> result = new ArrayList<IPluginDBInitTask>();
        // Same selection as the pre-task getter. Here dBVersion is not restored afterwards, so
        // after a new-install pass it stays "0.0.0", and a later call no longer adds the
        // INIT_VERSION tasks.
        if(dBVersion == null) {
            //初始化
            List<IPluginDBInitTask> tasks = versionDBPostInitTasksMap.get(INIT_VERSION);
            if(tasks != null) {
                result.addAll(tasks);
            }
            dBVersion = INIT_VERSION;
        }
        
        Set<String> versionSet = versionDBPostInitTasksMap.keySet();
        String[] versions = new String[versionSet.size()];
        int index = 0;
        for(String version : versionSet) {
            versions[index ++] = version;
        }
        for(int i = 0; i < versions.length - 1; i++) {
            for(int j = i + 1; j < versions.length; j++) {
                if(compareVersion(versions[i], versions[j]) > 0) {
                    String temp = versions[i];
                    versions[i] = versions[j];
                    versions[j] = temp;
                }
            }
        }
        
        for(index = 0; index < versions.length; index ++) {
            if(compareVersion(dBVersion, versions[index]) < 0) {
                result.addAll(versionDBPostInitTasksMap.get(versions[index]));
            }
        }
        return result;
    }

    public String getdBVersion() {
        return dBVersion;
    }

    public void setdBVersion(String dBVersion) {
        this.dBVersion = dBVersion;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * 设置版本对应的需要修改数据库前的操作<br>
     * Description:<br>
     *
     * @param version 版本号
     * @param task 更新操作
     */
    protected void addVersionDBPreInitTask(String version, IPluginDBInitTask task) {
        // The list for a version is created on first use; the same task may be added more than
        // once and then runs once per entry.
        List<IPluginDBInitTask> tasksList = versionDBPreInitTasksMap.get(version);
        if(tasksList == null) {
            tasksList = new ArrayList<IPluginDBInitTask>();
            versionDBPreInitTasksMap.put(version, tasksList);
        }
        tasksList.add(task);
    }
    
    /**
     * 设置版本对应的需要修改数据库后的操作<br>
     * Description:<br>
     *
     * @param version 版本号
     * @param task 更新操作
     */
    protected void addVersionDBPostInitTask(String version, IPluginDBInitTask task) {
        List<IPluginDBInitTask> tasksList = versionDBPostInitTasksMap.get(version);
        if(tasksList == null) {
            tasksList = new ArrayList<IPluginDBInitTask>();
            versionDBPostInitTasksMap.put(version, tasksList);
        }
        tasksList.add(task);
    }
    
    /**
     * 比较两个版本号<br>0:=; >0:>; <:<<br>
     * Description:<br>
     *
     * @param version1
     * @param version2
     * @return 0：相等；>0：version1 > version2；<0：version1 < version2
     */
    protected int compareVersion(String version1, String version2) {
        // A null version sorts below any non-null version, and two nulls are equal.
        if(version1 == null) {
            if(version2 == null) {
                return 0;
            }
            return -1;
        }
        if(version2 == null) {
            return 1;
        }
        // The split on literal dots turns "1.10.2" into "1", "10", "2".
        String[] version1Segs = version1.split("\\.");
        String[] version2Segs = version2.split("\\.");
        
        int minLength = Math.min(version1Segs.length, version2Segs.length);
        for(int i = 0; i < minLength; i ++) {
            // If either segment is not an integer, the segments are compared as strings; for
            // example "1.a" against "1.b" gives "a".compareTo("b"), which is -1.
            try {
                int seg1 = Integer.parseInt(version1Segs[i]);
                int seg2 = Integer.parseInt(version2Segs[i]);
                if(seg1 != seg2) {
                    // Numeric segments compare as numbers, e.g. "10" vs "9" gives 1.
                    return seg1 - seg2;
                }
            } catch (Exception e) {
                int compareResult = version1Segs[i].compareTo(version2Segs[i]);
                if(compareResult != 0) {
                    return compareResult;
                }
            }
        }
        
        // When all common segments match, the version with more segments is greater, so "1.0"
        // against "1.0.0" gives -1.
        return version1Segs.length - version2Segs.length;
    }
}
