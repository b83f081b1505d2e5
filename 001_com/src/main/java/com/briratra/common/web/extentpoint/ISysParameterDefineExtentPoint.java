package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.List;

/**
 * 在项目中定义的系统的参数.
 */
public interface ISysParameterDefineExtentPoint extends IExtentPoint {
	
	/**
	 * @return 系统参数列表
	 */
    public List<SysParameterDefine> getSysParameters();

	/**
	 * @return 系统参数的组名，如“服务器参数”，“客户端参数”
	 */
    public String getGroupName();
}
