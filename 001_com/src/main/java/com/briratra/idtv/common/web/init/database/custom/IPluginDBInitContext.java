/*
 * Contract for a single value, the old version string, returned by getOldVersion.
 */
package com.briratra.idtv.common.web.init.database.custom;

public interface IPluginDBInitContext {
    
    /**
     * 获取老版本号<br>
     * Description:<br>
     *
     * @return 老版本号
     */
    public String getOldVersion();
}
