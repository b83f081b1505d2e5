/*
 * Packages an export: transfer-point info is written through TransferXmlUtil, then every entry
 * under the export root and the Derby database folder are zipped into one archive under the Tomcat
 * web path. Later calls remove that archive, the cached data and the Derby files. zipFiles stores
 * downloadPath in a shared static field, and clearTempFile reads it, so the archive can only be
 * found for removal after a successful zipFiles call.
 */
package com.briratra.idtv.common.web.datatransfer.facade;

import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;
import com.briratra.idtv.common.web.datatransfer.util.DerbyConstUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferCache;
import com.briratra.idtv.common.web.datatransfer.util.TransferConstUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferFileUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferXmlUtil;
import com.briratra.idtv.common.web.datatransfer.util.ZipFileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 数据导出执行类，实现压缩及清除相关任务
 *
 */
public class TransferExportFacade {
	private static final Logger logger = Logger.getLogger(TransferExportFacade.class);
	private static TransferExportFacade instance = new TransferExportFacade();		// 导出执行对象单例
	/**
	 * Set only when doZip succeeds. Holds the web-relative path FILE_ZIP_WEB_PATH + "/" + name +
	 * ".zip", to which clearTempFile prefixes TOMCAT_PATH.
	 */
	public static String downloadPath;		// 压缩包存放的URL相对路径
	
	private TransferExportFacade(){}
	
	/**
	 * 单例方法
	 * @return 导出执行对象
	 */
	public static TransferExportFacade getInstance(){
		if(instance == null)
			instance = new TransferExportFacade();
		return instance;
	}
	
	/**
	 * 创建节目信息xml
	 * @param transferPointList	 数据转换事件对象列表
	 */
	public void createInfoXml(List<WebTransferPointModel> transferPointList){
		// 创建xml文件
		TransferXmlUtil transferXmlUtil = new TransferXmlUtil();
		transferXmlUtil.writeTransferInfo(transferPointList);		
	}

	/**
	 * 文件压缩
	 */
	public void zipFiles(){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The pattern yyyyMMddHHmmss gives a 14-digit name down to the second, so two exports
		// within the same second get the same archive name.
		String zipName = sdf.format(System.currentTimeMillis());		// 以时间命名压缩包
		String webPath = TransferConstUtil.FILE_ZIP_WEB_PATH;			// web相对路径下
		String tomcatPath = TransferConstUtil.TOMCAT_PATH;				// tomcat根路径
		File file = new File(tomcatPath+webPath);
		// 若不存在路径则创建
		if(!file.exists()){
			file.mkdirs();
		}
		// 压缩导出文件夹
		String exportFileNames[] = new File(TransferConstUtil.FILE_ROOT_PATH).list();
		// One slot more than the export root entries: with 3 entries, indexes 0 to 2 hold their
		// paths and index 3 receives the database folder.
		String srcStr[] = new String[exportFileNames.length+1];
		for(int i=0; i<exportFileNames.length; i++){
			srcStr[i] = TransferConstUtil.FILE_ROOT_PATH+File.separator+exportFileNames[i];
		}
		// 压缩数据库
		srcStr[srcStr.length-1] = DerbyConstUtil.DERDY_PATH+File.separator+"YHJDB";
		try{
			ZipFileUtil.doZip(srcStr, tomcatPath+webPath, zipName);
			downloadPath = webPath + "/" +zipName+ ".zip";		// 记录下载路径
		}
		catch(IOException e){
			logger.error("压缩导出文件出错", e);
		}
	}
	
	/**
	 * 清除临时压缩包文件
	 */
	public void clearTempFile(){
		String tomcatPath = TransferConstUtil.TOMCAT_PATH;
		// Relies on downloadPath left by the last successful zipFiles call.
		String filePath = tomcatPath + downloadPath;
		File file = new File(filePath);
		// 清除临时压缩包
		if(file.exists()){
			logger.info("删除临时压缩文件");
			file.delete();
		}
		else
			logger.info("临时文件不存在");
	}
	
	/**
	 * 清除所有缓存及临时转换的文件
	 */
	public void clearAll(){
		// Order matters: the cache is cleared before the tables are dropped, as
		// TransferFacade.dropTables requires, and the Derby connection is closed before DERDY_PATH
		// is passed to deleteFilesWithoutFolder. Any exception skips the remaining steps and is
		// only logged.
		try{
			TransferCache.getInstance().clear();
			TransferFacade.getInstance().dropTables();
			TransferFacade.getInstance().closeDerby();
			TransferFileUtil.deleteFilesWithoutFolder(DerbyConstUtil.DERDY_PATH);
		}
		catch(Exception e){
			logger.error("清除操作失败，该清空操作包括缓存，所有Derby表，Derby数据库连接，Derby数据库文件", e);
		}
	}
	
	/**
	 * 删除已存在的转换文件夹
	 */
	public void deleteExistZipFiles(){
		try{
			TransferFileUtil.deleteFilesWithoutFolder(TransferConstUtil.TOMCAT_PATH+TransferConstUtil.FILE_ZIP_WEB_PATH);
		}
		catch(Exception e){
			logger.error("清除zip文件失败", e);
		}
	}
}
