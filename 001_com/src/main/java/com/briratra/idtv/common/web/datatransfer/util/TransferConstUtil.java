package com.briratra.idtv.common.web.datatransfer.util;

import com.briratra.common.web.startup.StartUpTool;

import java.io.File;

/**
 * 常量类
 */
public class TransferConstUtil {

	/**
	 * 数据不允许导出
	 */
	public static final int TRANSFER_NOT_ALLOWED = 1;

	/**
	 * 数据允许导出
	 */
	public static final int TRANSFER_ALLOWED = 0;

	/**
	 * 在tomcat下生成的xml文件根路径名称
	 */
	public static String FILE_ROOT_PATH = "";

	/**
	 * 在tomcat下上传文件根路径
	 */
	public static String UPLOAD_ROOT_PATH = "";

	/**
	 * 在tomcat下生成的压缩文件的web签名
	 */
	public static String FILE_ZIP_WEB_PATH = "";

	/**
	 * tomcat的路径
	 */
	public static String TOMCAT_PATH = "";

	static {
		// 动态获得tomcat路径
		String tomcatPath = StartUpTool.getContextRealPath();
		// The paths are joined without a separator, so the context path gets one at its end (Jetty
		// gives none). Example: "/tomcat/app/" gives "/tomcat/app/filePath".
		if (!tomcatPath.endsWith(File.separator)) tomcatPath += File.separator;
		TOMCAT_PATH = tomcatPath;

		// xml文件放置在
		FILE_ROOT_PATH = tomcatPath + "filePath";
		UPLOAD_ROOT_PATH = tomcatPath + "uploadPath";
		// This is a relative name, not based on the context path.
		FILE_ZIP_WEB_PATH = "dataTemp";
	}
}
