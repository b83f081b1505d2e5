/*
 * Drives an import. A DiskFileUpload that writes into the upload root is built, the uploaded
 * archive is saved there and unzipped into the same root, and transfer-point info is read through
 * TransferXmlUtil. The local Derby YHJDB folder is then replaced by the unpacked copy, and finally
 * the upload root is cleared. Every step shares the upload root, so deleteTempFolder has to run
 * after importDBInit has copied the database out of it.
 */
package com.briratra.idtv.common.web.datatransfer.facade;

import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;
import com.briratra.idtv.common.web.datatransfer.util.DerbyConstUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferConstUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferFileUtil;
import com.briratra.idtv.common.web.datatransfer.util.TransferXmlUtil;
import com.briratra.idtv.common.web.datatransfer.util.ZipFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

/**
 * 导入操作执行类，该类主要完成导入过程中的解压、读xml文件并传入模块、修改derby文件等操作
 *
 */
public class TransferImportFacade {
	private static final Logger logger = Logger.getLogger(TransferImportFacade.class);
	private static TransferImportFacade instance = new TransferImportFacade();		// 单例
	
	private TransferImportFacade(){}
	
	/**
	 * 单例方法
	 * @return		导入操作单例
	 */
	public static TransferImportFacade getInstance(){
		if(instance == null)
			instance = new TransferImportFacade();
		return instance;
	}
	
	/**
	 * Callers must handle a null result. When a path is set, the directory is created if missing
	 * and used as the repository for items above the size threshold.
	 */
	public DiskFileUpload getDiskFileUpload(){
		DiskFileUpload upload = new DiskFileUpload();
		// 最大上传大小为负值，即不限大小
		upload.setSizeMax(Integer.MIN_VALUE);
		// 当上传文件超过10KB时将直接写入目标文件
		upload.setSizeThreshold(10240);
		// 若未设定上传路径则返回null
		if(TransferConstUtil.UPLOAD_ROOT_PATH.equals(""))
			return null;
		File destPath = new File(TransferConstUtil.UPLOAD_ROOT_PATH);
		if(!destPath.exists()){
			destPath.mkdirs();
		}
		upload.setRepositoryPath(TransferConstUtil.UPLOAD_ROOT_PATH);// 设置上传路径
		return upload;
	}
	
	/**
	 * 将导出包上传至本地            
	 * @param fileItems	文件队列
	 * @return	文件存放路径
	 * @throws Exception 文件写入出错
	 */
	public String uploadFile(List<FileItem> fileItems) throws Exception{
		// Every non-form item is written under the upload root, but only the last one's name is
		// returned. With no file items, the result is the upload root followed by a separator.
		String zipFileName = "";
		Iterator<FileItem> i = fileItems.iterator();
		while (i.hasNext()) {
			FileItem item = i.next();
			// 只处理文件
			if (item != null && !item.isFormField()) {
				String itemName = item.getName();
				// Keeps whatever follows the last '/' or '\\', so "C:\\tmp\\data.zip" becomes
				// "data.zip". Any directory part sent by the client is dropped before the target
				// path is built.
				int sepIndex = Math.max(itemName.lastIndexOf('/'), itemName.lastIndexOf('\\'));
				zipFileName = itemName.substring(sepIndex + 1);
				if (zipFileName.equals("..") || zipFileName.equals(".")) {
					throw new IOException("Invalid file name: " + itemName);
				}
				// 记录该文件名，为解压作准备
				File uploadedFile = new File(TransferConstUtil.UPLOAD_ROOT_PATH + File.separator + zipFileName);
				item.write(uploadedFile);			// 写文件
			}
		}
		return (TransferConstUtil.UPLOAD_ROOT_PATH+File.separator+zipFileName);
	}
	
	/**
	 * 解压文件                         
	 * @param zipFileName 文件路径
	 * @throws Exception	文件访问出错
	 */
	public void unZipFile(String zipFileName) throws Exception{
		String targetStr = TransferConstUtil.UPLOAD_ROOT_PATH;
		logger.info("开始解压！");
		// ZipFileUtil.upZip unpacks into the same upload root that uploadFile wrote to, which is
		// where readXml and importDBInit later read from.
		ZipFileUtil.upZip(zipFileName, targetStr);
	}
	
	/**
	 * 读xml文件                                                                                                                                               
	 * @return 数据转换事件信息
	 */
	public List<WebTransferPointModel> readXml(){
		List<WebTransferPointModel> transferPointList = null;
		transferPointList = TransferXmlUtil.readTransferInfo();
		return transferPointList;
	}
	
	/**
	 * 删除当前数据库，并导入数据库到本地
	 */
	public void importDBInit(){
		// Derby is shut down before its YHJDB folder is emptied and refilled from the unpacked
		// YHJDB. initDerby then restarts it on the imported files.
		TransferFacade.getInstance().closeDerby();							// 关闭derby
		String sourcePath = TransferConstUtil.UPLOAD_ROOT_PATH + File.separator + "YHJDB";
		TransferFileUtil.deleteFilesWithoutFolder(DerbyConstUtil.DERDY_PATH + File.separator + "YHJDB");		// 删除已导出的YHJDB文件夹
		TransferFileUtil.copyFolder(sourcePath, DerbyConstUtil.DERDY_PATH + File.separator + "YHJDB");					// 导入原有Derby数据
		TransferFacade.getInstance().initDerby();			// 启动导入的Derby
	}
	
	/**
	 * 删除解压后产生的文件夹
	 */
	public void deleteTempFolder(){
		TransferFileUtil.deleteFilesWithoutFolder(TransferConstUtil.UPLOAD_ROOT_PATH);
	}
	
	public static void main(String[] args) throws Exception{
		System.out.println(DerbyConstUtil.DERDY_PATH + File.separator + "YHJDB");
		TransferFileUtil.deleteFilesWithoutFolder(DerbyConstUtil.DERDY_PATH + File.separator + "YHJDB");
	}
}
