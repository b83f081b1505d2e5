/*
 * Stores plugin init infos by plugin id, keeps the ids in the order they were added, and walks
 * them with a cursor. Callers call initIndex, then loop on moveNext and read getCurrnentID or
 * getCurrentPluginInitInfo inside the loop.
 */
package com.briratra.idtv.common.web.init.database.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitContext {
    
    /**
     * Counts successful adds, so it always equals the size of pluginIDList.
     */
    private int size = 0;
    
    /**
     * 插件ID和初始化信息对应关系
     */
    private Map<String, AbstractPluginInitInfo> initInfoMap = new HashMap<String, AbstractPluginInitInfo>();
    
    /**
     * 插件ID列表
     */
    private List<String> pluginIDList = new ArrayList<String>();
    
    /**
     * 插件ID当前Index
     */
    private int idIndex = -1;

    /**
     * 设置初始化信息<br>
     * Description:<br>
     *
     * @param pluginInitInfo 插件自定义初始化信息
     */
    public void addPluginInitInfo(AbstractPluginInitInfo pluginInitInfo) {
        if(pluginInitInfo == null) {
            return;
        }
        // If an id is added twice, the map keeps the last info while the list holds the id twice,
        // so the cursor visits that last info twice.
        initInfoMap.put(pluginInitInfo.getPluginId(), pluginInitInfo);
        pluginIDList.add(pluginInitInfo.getPluginId());
        size ++;
    }

    /**
     * 获得当前的插件ID<br>
     * Description:<br>
     *
     * @return 当前的插件ID
     */
    public String getCurrnentID() {
        if(idIndex < 0 || idIndex >= size) {
            return null;
        }
        return pluginIDList.get(idIndex);
    }
    
    /**
     * 获得当前插件的初始化信息<br>
     * Description:<br>
     *
     * @return 当前插件的初始化信息
     */
    public AbstractPluginInitInfo getCurrentPluginInitInfo() {
        if(getCurrnentID() == null) {
            return null;
        }
        return initInfoMap.get(getCurrnentID());
    }
    
    /**
     * 使ID向后移动一位<br>
     * Description:<br>
     *
     * @return 当ID进行后移后，当前ID是否有效
     */
    public boolean moveNext() {
        // With three ids, the cursor moves from -1 to 0, 1 and 2, returning true each time; the
        // next call returns false and leaves the cursor on 2.
        if(idIndex < size - 1) {
            idIndex ++;
            return true;
        }
        
        return false;
    }
    
    /**
     * 初始化ID<br>
     * Description:<br>
     *
     */
    public void initIndex() {
        idIndex = -1;
    }
}
