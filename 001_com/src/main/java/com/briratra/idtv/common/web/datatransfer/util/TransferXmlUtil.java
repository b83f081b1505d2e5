/*
 * Writes and reads an XML list of transfer plugins, each with an id, name and version, kept in a
 * file named TransferInfo.xml. Writing goes to the FILE_ROOT_PATH folder through one static
 * PrintWriter that init opens and close flushes and closes. The public writer must therefore run
 * init, then the private per-plugin writer, then close, in that order. Reading parses the copy
 * under UPLOAD_ROOT_PATH.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import com.briratra.common.web.util.xml.XMLUtility;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 类描述：此类根据规定，在服务器文件展示时保存或者读取TransferInfo模块实现类的信息
 * 回复单元：无
 * 
 * 
 */
public class TransferXmlUtil {


	private static PrintWriter pw = null;

	private static Logger logger =Logger.getLogger(TransferXmlUtil.class);
	
	/**
	 * 生成TransferInfo列表的xml文件
	 * 
	 * @param list
	 *            TransferInfo的列表
	 */
	public static void writeTransferInfo(List<WebTransferPointModel> list) {

		// A null or empty list returns at once and leaves any existing file untouched. A file that
		// cannot be opened is logged, and the method returns normally.
		if (list == null || list.size() == 0)
			return;

		try {

			TransferXmlUtil.init();

			// Declares GBK, matching the charset the PrintWriter encodes with.
			pw.println("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			pw.println("<plugins>");

			for (WebTransferPointModel model : list) {

				// Calls the private overload, which writes one plugin element through the writer
				// opened above.
				TransferXmlUtil.writeTransferInfo(model);
			}

			pw.println("</plugins>");

		} catch (FileNotFoundException e) {

			logger.error("打开文件出错", e);
		} finally {

			try {
				close();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * 根据选择读取相应的{@link WebTransferPointModel}对象 每个对象关联一个TransferInfoModel的实现类。
	 * 
	 * @return 用户选择的文件服务器文件列表的转换对象
	 */
	public static List<WebTransferPointModel> readTransferInfo() {

		List<WebTransferPointModel> list = new ArrayList<WebTransferPointModel>();

		Document doc = null;

		try {

			doc = XMLUtility.parseFile(TransferConstUtil.UPLOAD_ROOT_PATH
					+ File.separator + "TransferInfo.xml");

			Element e = doc.getDocumentElement();

			// Every child element of the root is read as one plugin from its pluginId, pluginName
			// and version children, with null text stored as an empty string.
			Element pluginElements[] = XMLUtility.getElements(e);

			WebTransferPointModel model = null;

			for (Element pluginElement : pluginElements) {

				model = new WebTransferPointModel();

				Element eId = XMLUtility.getUniqueElement(pluginElement, "pluginId");

				String pluginId = eId.getTextContent();

				model.setPluginId(pluginId == null ? "" : pluginId);

				Element eName = XMLUtility.getUniqueElement(pluginElement, "pluginName");
				String pluginName = eName.getTextContent();
				model.setPluginName(pluginName == null ? "" : pluginName);

				Element eVersion = XMLUtility.getUniqueElement(pluginElement, "version");
				String version = eVersion.getTextContent();
				model.setVersion(version == null ? "" : version);
				
				logger.info(model.toString());
				
				list.add(model);

			}

		} catch (Exception e) {

			// Any parse error is logged, and the plugins read before it are still returned, so the
			// caller gets a partial or empty list rather than an exception.
			logger.error("打开文件出错，无法找到相关的迁移文件信息",e);
		} finally {

			// close() acts on the shared writer left by an earlier write, if any; an exception it
			// throws, such as when no writer was ever opened, is ignored.
			try {
				close();
			} catch (Exception e) {

			}
		}

		return list;

	}

	/**
	 * 单个TransferInfo生成xml文件
	 * 
	 * @param info
	 */
	private static void writeTransferInfo(WebTransferPointModel info) {

		// Needs pw already opened by init; writes one plugin element with its three child tags,
		// indented by tabs.
		pw.println("\t<plugin>");
		pw.println("\t\t<pluginId>" + info.getPluginId() + "</pluginId>");
		pw.println("\t\t<pluginName>" + info.getPluginName()
				+ "</pluginName>");
		pw.println("\t\t<version>" + info.getVersion() + "</version>");
		pw.println("\t</plugin>");

	}

	/**
	 * 初始化PrintWrite
	 * 
	 * @throws FileNotFoundException
	 */
	private static void init() throws FileNotFoundException {

		// opens the printwriter for write
		String filePath = TransferConstUtil.FILE_ROOT_PATH;
		String fileName = filePath + File.separator + "TransferInfo.xml";

		File pathFile = new File(filePath);

		if (!pathFile.exists()) {

			pathFile.mkdirs();
		}

		File retFile = new File(fileName);

		// Deleting the old file first means the append-mode stream opened below starts an empty
		// file, so each write replaces the previous content.
		if (retFile.exists()) {
			
			retFile.delete();
		}
		
		pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(retFile,true), Charset.forName("GBK")));

	}

	/**
	 * 关闭打开的PrintWriter
	 * 
	 * @throws Exception
	 */
	private static void close() throws Exception {

		
			
			pw.flush();
			pw.close();

	}

	/**
	 * 测试用
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Reads the uploaded TransferInfo.xml and logs each plugin again, after readTransferInfo
		// has already logged it once while parsing.
		logger.info("start");
		
		List<WebTransferPointModel> list = readTransferInfo();
		
		for(WebTransferPointModel model:list){
			
			logger.info(model.toString());
		}
	}

}
