/*
 * Resolves the folder of the embedded Derby staging database once, when the class loads, from the
 * WebFram.DerbyData system parameter, replacing a $CMS_DATA_PATH placeholder with a data folder
 * beside the application.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import com.briratra.common.web.startup.StartUpTool;
import com.briratra.idtv.web.plugin.SysParameterCache;

import java.io.File;

public class DerbyConstUtil {

	/**
	 * 中间数据库名称
	 */
	public static final String DERDY_NAME="YHJDB";
	/**
	 * derby路径
	 */
	public static String DERDY_PATH = null;
	
	static{
		String config= SysParameterCache.getInstance().getParameterValue("WebFram.DerbyData");
		
		DERDY_PATH = getRealResourceDataPath(config);
	}
	
	/**
	 * Returns the input unchanged when it is null or has no placeholder. Example: context
	 * /opt/app/bin/ and config $CMS_DATA_PATH/derby give /opt/app/data/derby/.
	 */
	public static String getRealResourceDataPath(String cfgResourcePath) {
		
		int dataPathPos = cfgResourcePath == null ? -1 : cfgResourcePath.indexOf("$CMS_DATA_PATH");
		
		if(cfgResourcePath == null || dataPathPos == -1) {
			return cfgResourcePath;
		}

		String contextPath = StartUpTool.getContextRealPath();
		if (!contextPath.endsWith(File.separator)) contextPath += File.separator;
		
		// With no "bin" in the context path, the data folder goes under the context path itself.
		int binPathPos = contextPath.lastIndexOf("bin");
		if (binPathPos == -1) binPathPos = contextPath.length();
		
		String dataPath = contextPath.substring(0, binPathPos) + "data";
		
		// 占位符之后还有内容时，追加剩余部分
		if(dataPathPos + 13 != (cfgResourcePath.length()-1) ) {
			dataPath = dataPath + cfgResourcePath.substring(dataPathPos + 14);
		}
		
		if(!dataPath.endsWith("/") && !dataPath.endsWith("\\")) {
			dataPath = dataPath + File.separator;
		}
		
		return dataPath;
	}
}
