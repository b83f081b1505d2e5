/*
 * Extension point contributing a named group of extra parameter definitions, each described by a
 * ParameterTableDefine.
 */
package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.List;

public interface IParameterExtentPoint extends IExtentPoint {
	/**
	 * @return 补充参数列表
	 */
    public List<ParameterTableDefine> getParameterTables();

	/**
	 * @return 补充参数的组名，如“服务器参数”，“客户端参数”
	 */
    public String getGroupName();
}
