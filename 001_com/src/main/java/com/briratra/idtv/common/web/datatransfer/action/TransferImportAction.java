/*
 * Import wizard built on the base action's step handling. uploadFile parses the multipart request,
 * has the facade store the zip, remembers its name, and forwards to initAction. initAction claims
 * the shared in-use flag and collects the import extension points of every plugin. It then unzips
 * the upload and offers only the plugins that are listed in its info.xml and also have a local
 * import point. firstStep replaces that list with the ticked ids and shows each first step.
 * lastStep runs the last steps and all finally hooks on a background thread. downloadFile removes
 * temp files, drops tables, closes Derby and releases the flag.
 */
package com.briratra.idtv.common.web.datatransfer.action;

import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.idtv.common.web.datatransfer.facade.TransferFacade;
import com.briratra.idtv.common.web.datatransfer.facade.TransferImportFacade;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferGuideStep;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferStepModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransferImportAction extends AbstractTransferAction {

	private static final Logger logger = Logger.getLogger(TransferImportAction.class);

	/**
	 * Set by uploadFile and read by the next initAction; a failed upload goes back to the upload
	 * form instead, and leaves its earlier value or null.
	 */
	private String zipFileName;

	/**
	 * 初始化操作，把基础信息都放到pointList中
	 */
	public ActionForward initAction(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

		// Another import or export wizard already holds the shared flag, so nothing is
		// initialised.
		if (TransferFacade.getInstance().singletonFlag == 1) {
			return mapping.findForward("transfer.singleton");
		}

		TransferFacade.getInstance().singletonFlag = 1; // 单例模式标志
		logger.info("开始初始化操作");
		transferModelExtentPointList = new ArrayList<IDataTransferModelExtentPoint>();
		// 得到所有的插件信息，然后取得他们相应的导入扩展点
		PluginInfo[] PluginInfoArr = Plugins.getInstance().getAllPluginInfos();
		for (PluginInfo pluginInfo : PluginInfoArr) {
			IPlugin pluginInst = null;
			try {
				pluginInst = (IPlugin) Class.forName(pluginInfo.getPluginClass()).newInstance();
			} catch (Exception e) {
				// A plugin class that cannot be created is skipped after its stack trace is
				// printed.
				e.printStackTrace();
			}
			if (pluginInst != null && pluginInst.getDataTransferModelImportExtentPoint() != null) {
				transferModelExtentPointList.add(pluginInst.getDataTransferModelImportExtentPoint());
			}
		}

		// 解压文件，并且解析info.xml文件
		try {
			// An unzip failure is only logged, and the method goes on to read info.xml.
			TransferImportFacade.getInstance().unZipFile(zipFileName);
		} catch (Exception e) {
			logger.error("解压文件出错！", e);
		}
		List<WebTransferPointModel> webPointModelList = TransferImportFacade.getInstance().readXml();
		transferModelExtentPointMap = new HashMap<String, IDataTransferModelExtentPoint>();
		for (IDataTransferModelExtentPoint point : transferModelExtentPointList) {
			transferModelExtentPointMap.put(point.getPluginId(), point);
		}
		// 交集，即显示可用的插件，那些没有的应该不显示
		availablyPointKeyList = new ArrayList<String>();
		// Ids are kept in info.xml order and only when a local import point exists. For example, a
		// file listing A, B and C with local points B, C and D gives B and C; an id listed twice
		// in the file is added twice.
		for (WebTransferPointModel webPoint : webPointModelList) {
			IDataTransferModelExtentPoint point = transferModelExtentPointMap.get(webPoint.getPluginId());
			if (point != null) {
				availablyPointKeyList.add(webPoint.getPluginId());
			}
		}

		logger.info("进行数据迁移操作");
		webPointList = new ArrayList<WebTransferPointModel>();

		// 显示状态的可选择的插件
		for (String key : availablyPointKeyList) {
			IDataTransferModelExtentPoint point = transferModelExtentPointMap.get(key);
			WebTransferPointModel webPoint = new WebTransferPointModel();
			webPoint.setPluginId(point.getPluginId());
			webPoint.setPluginName(point.getPluginName());
			// The version shown is the local point's version, not the one read from info.xml.
			webPoint.setVersion(point.getVersion());
			webPointList.add(webPoint);
		}

		// Runs after the offered list is built, before the first page is shown.
		TransferImportFacade.getInstance().importDBInit(); // 初始化操作
		request.setAttribute("webPointList", webPointList);
		return mapping.findForward("transfer.first");
	}

	/**
	 * 进行第一步操作
	 */
	public ActionForward firstStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		
		// Cleared first, so only the plugins ticked on the first page run, not the whole
		// intersection that initAction built.
		availablyPointKeyList.clear();
		String[] pluginIdArr = request.getParameterValues("pluginId");
		// A form with nothing ticked gives null here and leaves the list empty.
		if (pluginIdArr != null) {
			availablyPointKeyList.addAll(Arrays.asList(pluginIdArr));
		}

		int tabCount = availablyPointKeyList.size();
		List<WebTransferStepModel> list = new ArrayList<WebTransferStepModel>();
		IDataTransferModelExtentPoint point;
		IDataTransferGuideStep step;
		for (int i = 0; i < tabCount; i++) {
			WebTransferStepModel webStep = new WebTransferStepModel();
			point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
			step = point.getFirstStep();
			webStep.setPluginName(point.getPluginName() == null ? "" : point.getPluginName());
			webStep.setTitleName(step.getStepTitle() == null ? "" : step.getStepTitle());
			webStep.setUrlPath(step.getURLPath() == null ? "" : step.getURLPath());
			// The tab is enabled on the first page, as in export.
			webStep.setDisabled(false);
			list.add(webStep);
		}
		request.setAttribute("webStepList", list);
		return mapping.findForward("transfer.process");
	}

	/**
	 * 进行最后一步操作
	 */
	public ActionForward lastStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// The copy is made on the request thread, because the thread runs after this response has
		// been sent.
		requestInner = new RequestCopy(request);
		Thread thread = new Thread() {
			public void run() {
				try {
				int tabCount = availablyPointKeyList.size();
				IDataTransferModelExtentPoint point;
				IDataTransferGuideStep step;
				// For each selected plugin in order, its last step runs with the copied request,
				// then executeFinally runs on every one of its steps; unlike export, nothing is
				// zipped afterwards.
				for (int i = 0; i < tabCount; i++) {
					point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
					step = point.getLastStep();
					step.execute(requestInner);

					// 执行所有步骤的finally方法
					List<IDataTransferGuideStep> stepList = point.getAllTransferGuideStepList();
					for (IDataTransferGuideStep instep : stepList) {
						instep.executeFinally();
					}
				}
				} finally {
				// Reset even when a step throws, so ajaxMethod stops reporting "false".
				TransferFacade.getInstance().operTransferFlag = 0;
				}
			}

		};
		// set before the start, so a poll that comes first does not see the run as done
		TransferFacade.getInstance().operTransferFlag = 1;
		thread.start();
		return mapping.findForward("transfer.status");
	}

	public ActionForward downloadFile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// Cleanup ends the import: temp files, then tables, then the Derby connection, and only
		// then is the in-use flag released for a new wizard.
		TransferImportFacade.getInstance().deleteTempFolder();
		TransferFacade.getInstance().dropTables();
		TransferFacade.getInstance().closeDerby();
		TransferFacade.getInstance().singletonFlag = 0;
		return mapping.findForward("transfer.success");
	}

	public ActionForward uploadFile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

		// The facade's temp folder is cleared before the new upload is parsed.
		TransferImportFacade.getInstance().deleteTempFolder();
		DiskFileUpload dfu = TransferImportFacade.getInstance().getDiskFileUpload();
		if (dfu == null) {
			logger.info("上传组件失效，请联系开发人员！");
		}

		// 1. 将INPUT里的所有的数据读入到list中
		List<FileItem> items = null;
		try {
			// The request encoding is set before parseRequest reads the body, and together with
			// the header encoding it makes field and file names decode as UTF-8.
			request.setCharacterEncoding("utf-8");
			dfu.setHeaderEncoding("utf-8");
			items = dfu.parseRequest(request);

		} catch (FileUploadException e) {
			logger.error("解析request失败", e);
		} catch (UnsupportedEncodingException e) {
			logger.error("编码设置错误", e);
		}
		// 2.写文件，失败入日志
		try {
			// When parsing failed items is still null, and the facade's exception takes the user
			// back to the upload form.
			zipFileName = TransferImportFacade.getInstance().uploadFile(items);
			logger.info("上传zip文件成功！");
		} catch (Exception se) {
			logger.error("上传文件写入异常，上传失败！", se);
			// The error text is set for the upload failure view, and zipFileName keeps whatever
			// value it had before.
			request.setAttribute("errMsg", "上传文件失败，请重新选择数据包！");
			return mapping.findForward("transfer.uploadFailure");
		}
		// On success, initAction runs next and unzips the file named by zipFileName.
		return mapping.findForward("transfer.initAction");
	}
}
