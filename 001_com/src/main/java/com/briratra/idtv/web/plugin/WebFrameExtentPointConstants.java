/*
 * Holds the string keys under which plugins register extensions with the web framework's extension
 * registry, one key per extension kind: function tree, rules, data-update notify, scheduled tasks,
 * system parameter and data-permission definitions, parameter-update notify, cache and parameter
 * tables.
 */
package com.briratra.idtv.web.plugin;

public class WebFrameExtentPointConstants {
    public static final String WEBFRAME_FUNCTREE_EXT = "WebFrame.FuncTree"; // 功能树扩展
    public static final String WEBFRAME_QLV_EXT = "WebFrame.QLV"; //规则扩展
    public static final String WEBFRAME_DBUPDATE_NOTIFY_EXT = "WebFrame.DBUPDATE.notify"; //数据更新扩展
    public static final String WEBFRAME_SCHEDULETASK_EXT = "WebFrame.scheduleTask"; // 定时任务扩展
    
    public static final String WEBFRAME_SYSPARAMETERDEFINE_EXT = "WebFrame.SysParameterDefine"; // 系统参数定义扩展
    public static final String WEBFRAME_DATAPOWERDEFINE_EXT = "WebFrame.dataPowerDefine"; //数据权限扩展
    
    public static final String WEBFRAME_SYSPARAMETER_UPDATE_NOTIFY_EXT = "WebFrame.SysParameterUpdateNotify"; //当更新系统参数的时候触发的扩展
    
    
    /**
     * Key that WebFrameDbUpdateListener looks up to find the cache extensions it reports and
     * refreshes.
     */
    public static final String WEBFRAME_CACHE_EXT = "WebFrame.CacheExt"; //缓存扩展
    
    public static final String WEBFRAME_PARAMETER_TABLE_EXT = "WebFrame.ParameterTable"; //数据库参数表定义扩展

}
