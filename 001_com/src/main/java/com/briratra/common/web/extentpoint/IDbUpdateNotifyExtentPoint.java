/*
 * Extension point through which a plugin names the tables it cares about and receives update
 * records grouped under string keys.
 */
package com.briratra.common.web.extentpoint;

import com.briratra.common.db.updaterecord.UpdateRecord;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 这是一个在Table中记录被更变时，可以接受通知的扩展点
 */
public interface IDbUpdateNotifyExtentPoint extends IExtentPoint {
    Set<String> getCaredTableNames();
    void updateNotify(Map<String, List<UpdateRecord>> updateTableNameList);
}
