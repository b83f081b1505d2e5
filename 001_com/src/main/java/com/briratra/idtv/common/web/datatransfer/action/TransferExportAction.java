/*
 * Export wizard built on the base action's step handling. initAction claims the shared in-use
 * flag, resets the export facade, removes earlier zip files, and connects Derby. It then creates
 * every registered plugin class and lists those that offer an export extension point. firstStep
 * adds the ticked plugin ids, writes info.xml with each one's id, name and version, and shows each
 * plugin's first step. lastStep runs every selected plugin's last step and then the finally hooks
 * of all its steps on a background thread, and zips the result. downloadFile hands the zip path to
 * the view and releases the flag.
 */
package com.briratra.idtv.common.web.datatransfer.action;

import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.idtv.common.web.datatransfer.facade.TransferExportFacade;
import com.briratra.idtv.common.web.datatransfer.facade.TransferFacade;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferGuideStep;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferStepModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 导出Action类
 * 
 * 
 */
public class TransferExportAction extends AbstractTransferAction {
	private Logger logger = Logger.getLogger(TransferExportAction.class);

	/**
	 * 初始化操作
	 */
	public ActionForward initAction(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

		// The flag lives in TransferFacade and is shared with the import wizard, so either wizard
		// in use turns the other away without touching any state.
		if (TransferFacade.getInstance().singletonFlag == 1) {
			return mapping.findForward("transfer.singleton");
		}

		// Claimed before any setup; it is released by downloadFile, by prevStep at the first step,
		// or by clearFlag.
		TransferFacade.getInstance().singletonFlag = 1; // 单例模式标志
		TransferExportFacade.getInstance().clearAll();
		TransferExportFacade.getInstance().deleteExistZipFiles();
		TransferFacade.getInstance().initDerby(); // 连接derby
		logger.info("开始初始化操作");
		transferModelExtentPointList = new ArrayList<IDataTransferModelExtentPoint>();
		// 得到所有的插件信息，然后取得他们相应的导出扩展点
		PluginInfo[] PluginInfoArr = Plugins.getInstance().getAllPluginInfos();
		for (PluginInfo pluginInfo : PluginInfoArr) {
			IPlugin pluginInst = null;
			try {
				// Each plugin class is created through its no-argument constructor; a failure is
				// logged and only that plugin is skipped.
				pluginInst = (IPlugin) Class.forName(pluginInfo.getPluginClass()).newInstance();
			} catch (Exception e) {
				logger.error("得到所有插件信息失败", e);
			}
			// Only plugins that return a non-null export extension point are offered.
			if (pluginInst != null && pluginInst.getDataTransferModelExportExtentPoint() != null) {
				transferModelExtentPointList.add(pluginInst.getDataTransferModelExportExtentPoint());
			}
		}
		logger.info("进行数据迁移操作");
		transferModelExtentPointMap = new HashMap<String, IDataTransferModelExtentPoint>();

		for (IDataTransferModelExtentPoint point : transferModelExtentPointList) {
			// A duplicate plugin id keeps only the last point in the map, while both stay in the
			// list and in webPointList.
			transferModelExtentPointMap.put(point.getPluginId(), point);
		}

		// 显示状态的可选择的插件
		webPointList = new ArrayList<WebTransferPointModel>();
		for (IDataTransferModelExtentPoint point : transferModelExtentPointList) {
			WebTransferPointModel webPoint = new WebTransferPointModel();
			webPoint.setPluginId(point.getPluginId());
			webPoint.setPluginName(point.getPluginName());
			webPointList.add(webPoint);
		}

		// Starts empty, so the step loops see no plugins until firstStep adds the ticked ids.
		availablyPointKeyList = new ArrayList<String>();
		TransferFacade.getInstance().dropTables(); // 如果上次遗留的表还没删除，则删除
		request.setAttribute("webPointList", webPointList);
		return mapping.findForward("transfer.first");
	}

	/**
	 * 进行第一步操作
	 */
	public ActionForward firstStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// Ids ticked on the first page; with none ticked getParameterValues returns null and
		// nothing is added.
		String[] pluginIdArr = request.getParameterValues("pluginId");
		if (pluginIdArr != null) {
			// Ids are appended without clearing first, and each one is then looked up in the map
			// built by initAction.
			availablyPointKeyList.addAll(Arrays.asList(pluginIdArr));
		}

		/*
		 *  生成xml文件中的可用插件列表
		 */
		List<WebTransferPointModel> xmlWebPointList = new ArrayList<WebTransferPointModel>();
		for (String key : availablyPointKeyList) {
			IDataTransferModelExtentPoint point = transferModelExtentPointMap.get(key);
			WebTransferPointModel webPoint = new WebTransferPointModel();
			webPoint.setPluginId(point.getPluginId());
			webPoint.setPluginName(point.getPluginName());
			webPoint.setVersion(point.getVersion());
			xmlWebPointList.add(webPoint);
		}
		
		// 创建info.xml
		TransferExportFacade.getInstance().createInfoXml(xmlWebPointList);

		// Each selected plugin gets one enabled tab showing its first step.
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
			// The tab is enabled on the first page even when the first step is also the last step.
			webStep.setDisabled(false);
			list.add(webStep);
		}
		request.setAttribute("webStepList", list);
		return mapping.findForward("transfer.process");
	}

	/**
	 * 下载打包后的文件
	 */
	public ActionForward downloadFile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// The path comes from a static field of the export facade and is handed to the success
		// view.
		String downloadPath = TransferExportFacade.downloadPath;
		request.setAttribute("downloadPath", downloadPath);
		TransferFacade.getInstance().singletonFlag = 0; // 设置开放
		// The flag is released and the facade cleared once the path has been read, so a new export
		// can start at once.
		TransferExportFacade.getInstance().clearAll();
		return mapping.findForward("transfer.success");
	}
	
	public ActionForward lastStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// The copy is made on the request thread, because the thread below keeps running after
		// this response has been sent.
		requestInner = new RequestCopy(request);
		Thread thread = new Thread() {
			public void run() {
				try {
				int tabCount = availablyPointKeyList.size();
				IDataTransferModelExtentPoint point;
				IDataTransferGuideStep step;
				// Plugins are handled one after another: each selected plugin's last step runs,
				// then executeFinally runs on every one of its steps, and only then does the next
				// plugin start.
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
				// The zip is made only after every plugin has finished; an exception from any step
				// skips it.
				TransferExportFacade.getInstance().zipFiles(); // 压缩文件
				} finally {
					// Runs even when a step throws, so ajaxMethod polling switches to "true" and
					// the client stops waiting.
					TransferFacade.getInstance().operTransferFlag = 0;
				}
			}

		};
		// set before the start, so a poll that comes first does not see the run as done
		TransferFacade.getInstance().operTransferFlag = 1;
		thread.start();
		// Control returns at once while the thread works, and the status page follows progress
		// through ajaxMethod.
		return mapping.findForward("transfer.status");
	}
}
