package com.briratra.idtv.web.plugin;

import com.briratra.common.web.extentpoint.ParameterTableDefine;
import com.briratra.common.web.plugins.common.AbstractPlugin;
import com.briratra.common.web.plugins.common.IExtendTreeProcess;
import com.briratra.common.web.plugins.common.model.EFunctionSModel;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.scheduler.JVMemoryScheduler;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;
import com.briratra.idtv.web.plugin.example.ExampleDataPowerExtendPoint;
import com.briratra.idtv.web.plugin.example.ExampleDataTransferModel;
import com.briratra.idtv.web.plugin.example.ExampleParameterTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 通用模块插件
 */
public class CommonWebFramePlugin extends AbstractPlugin {
	private Logger logger = Logger.getLogger(CommonWebFramePlugin.class);
	/* add extentPoint here */
	static {
		// These registrations run once, when the class is loaded, before any instance exists.
		ExtentionRegistry.regist("WebFrame.DBUPDATE.notify", new WebFrameDbUpdateListener());

		ExtentionRegistry.regist("WebFrame.SysParameterDefine", new WebFrameSysParameterProvider());

		ExtentionRegistry.regist("WebFrame.scheduleTask", new JVMemoryScheduler());

		// examples of the extensions other plugins supply (README)
		ExtentionRegistry.regist("WebFrame.ParameterTable", new ExampleParameterTable());

		ExtentionRegistry.regist("WebFrame.dataPowerDefine", new ExampleDataPowerExtendPoint());
	}

	@Override
	public String getQlvAppId(String className) {

		// Classes from both common packages report the same app id, "common"; any other class gets
		// null.
		if (className.startsWith("com.briratra.common.web") || className.startsWith("com.briratra.idtv.common.web"))
			return "common";
		return null;
	}

	@Override
	public Map<String, String> getQueryDefines() {
		Map<String, String> queryDefine = new HashMap<String, String>();
		queryDefine.put("commonQueryDefine", "com/briratra/idtv/web/plugin/common_query_define.xml");
		return queryDefine;
	}

	/**
	 * This is instance state shared by every tree process this plugin returns, so it is
	 * overwritten on each call.
	 */
	protected String str_middle_temp = "";

	@Override
	public IExtendTreeProcess getExtendTreeProcess() {
		return new IExtendTreeProcess() {

			public void processChildrenMenu(EFunctionSModel parent, List<EFunctionSModel> childrenFuncList) {

			}

			public void processFuncTree(EFunctionSModel root) {
				// 构造子功能节点
				List<EFunctionSModel> childList = root.getChildren();
				if (childList == null || childList.size() == 0) {
					return;
				}
				for (int i = 0; i < childList.size(); i++) {
					EFunctionSModel fsm = childList.get(i);

					// Only the node with this alias gets the dynamic parameter subtree; all other
					// children are left unchanged.
					if (fsm.getAlias() != null && fsm.getAlias().equals("common.parameterConfig.select")) {
						if (logger.isInfoEnabled()) {
							logger.info("to create parameter tree");
						}
						// 功能名称超过10个字符时截取
						int length=fsm.getFunc_name().length();
						// Names longer than 10 characters are cut to their first 10, so a
						// 12-character name becomes 10.
						if(length>10){
							fsm.setFunc_name(fsm.getFunc_name().substring(0,10)) ;
						}
						// 设置父结点的customUrl属性
						str_middle_temp = "/common/jsp/frame/menu?func_code=" + fsm.getFunc_code();
						fsm.setCustomUrl(str_middle_temp);
						fsm.setCustomTreeNodeVarName("parameterNode0");
						// 动态绑定菜单树
						List<EFunctionSModel> modelList = fsm.getChildren();
						ParameterTableCache paraCache = ParameterTableCache.getInstance();
						List<ParameterTableDefine> defineList = paraCache.getParameterList();
						try {
							for (int j = 0; j < defineList.size(); j++) {
								ParameterTableDefine paraDefine = defineList.get(j);
								String paraName = paraDefine.getName(); // 获得子节点名称
								EFunctionSModel model = new EFunctionSModel("", paraName != null && paraName.length() > 10 ? paraName.substring(0, 10) : paraName, "", "", "", "", "", "", "");
								// pid counts from 1 and matches the node variable suffix, so the
								// third definition gets pid=3 and "parameterNode3";
								// "parameterNode0" is the parent.
								str_middle_temp = "/common/jsp/sys/param.do?methodToCall=select&pid=" + (j + 1) + "&menuId=" + paraDefine.getId();
								model.setCustomUrl(str_middle_temp);
								model.setCustomTreeNodeVarName("parameterNode" + (j + 1));
								model.setLeafage_flag("1"); // 为1表示子节点
								modelList.add(model);
							}
						} catch (Exception e) {
							logger.error("Boss操作异常", e);
						}
					}

				}
			}

			public void processMainMenu(EFunctionSModel root) {

			}

		};
	}

	@Override
	public AbstractPluginInitInfo getPluginInitInfo() {
		return new SystemPluginInitInfo();
	}

	@Override
	public IDataTransferModelExtentPoint getDataTransferModelExportExtentPoint() {
		return new ExampleDataTransferModel(true);
	}

	@Override
	public IDataTransferModelExtentPoint getDataTransferModelImportExtentPoint() {
		return new ExampleDataTransferModel(false);
	}

}
