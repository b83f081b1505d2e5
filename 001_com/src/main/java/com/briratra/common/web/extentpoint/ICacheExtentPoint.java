package com.briratra.common.web.extentpoint;

import com.briratra.common.db.updaterecord.UpdateRecord;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 此接口用于保持缓存与DB的一致性。<br>
 * 在某些数据表修改记录之后，进行相应的缓存刷新<br>
 */
public interface ICacheExtentPoint extends IExtentPoint {
    /**
     * 用来关注实现刷新功能的表，只有在此方法指定的表中发生数据变化时，此插件功能才会被调用到
     * @return
     */
    Set<String> getCareTables();
    
    /**
     * 用来实现刷新DB中引起变化字段对应缓存中的值
     */
    void refresh(Map<String, List<UpdateRecord>> map);
    
    /**
     * 初始化缓存
     */
    void init();
    
    /**
     * 用来刷新全部需要加载缓存的数据
     */
    void refreshAll();
}
