package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

/**
 * 在系统参数被更变后的通知接口，用于同步服务器端缓存
 */
public interface ISysParameterUpdateNotifyExtendPoint extends IExtentPoint {
	/**
	 * 实现此方法以同步缓存
	 */
    public void updateNotify();
}
