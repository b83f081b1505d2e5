package com.briratra.idtv.web.plugin.example;

import com.briratra.common.web.extentpoint.IParameterExtentPoint;
import com.briratra.common.web.extentpoint.ParameterTableDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Example of a WebFrame.ParameterTable extension: one parameter table, which the built-in plugin
 * shows as a node under 参数配置 (rows in PMS_PARAMETER with MENU_ID "exampleParameter").
 * Registered in CommonWebFramePlugin's static block.
 */
public class ExampleParameterTable implements IParameterExtentPoint {

	public List<ParameterTableDefine> getParameterTables() {
		ParameterTableDefine define = new ParameterTableDefine();
		// This id is the MENU_ID the rows are stored under. Changing it leaves existing rows under
		// the old id.
		define.setId("exampleParameter");
		define.setName("示例参数");
		List<ParameterTableDefine> result = new ArrayList<ParameterTableDefine>();
		result.add(define);
		return result;
	}

	public String getGroupName() {
		return "示例";
	}
}
