/*
 * Struts action that serves the help screens and keeps the reader's place in the HTTP session.
 * showPluginHelp chooses a plugin, stores its id, the full help list and that plugin's help tree
 * in the session, then forwards to help.index. showHelpList reads the plugin id from the session
 * and a child index from the request or session, then puts that child in the session as helpInfo
 * and forwards to help.page. So showHelpList depends on showPluginHelp having run earlier in the
 * same session. Both handlers get their help data through the HelpManageFacade singleton.
 */
package com.briratra.idtv.common.web.help.action;

import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.idtv.common.web.help.facade.HelpManageFacade;
import com.briratra.idtv.common.web.help.model.IHelpInfoModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 帮助模块处理类。<br>
 * 处理与帮助模块相关的请求，目前支持：<br>
 * <code><ul><br>
 *  显示某个插件的帮助界面<br>
 * </ul></code>
 * @see QLVAction
 */
public class HelpManageAction extends QLVAction {
	private final static Logger logger = Logger.getLogger(HelpManageAction.class);
	
	/**
	 * 显示帮助界面。<br>
	 */
	public ActionForward showPluginHelp(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// 获得插件id
		String pluginId = request.getParameter("pluginId");
		// An empty pluginId parameter is treated the same as a missing one, so a bare link falls
		// back to the plugin last shown in this session.
		if(pluginId == null || pluginId.equals(""))
		{
			pluginId = (String) request.getSession().getAttribute("pluginId");
			if(pluginId == null)
			{
				// Used only when neither the request nor the session names a plugin, for example
				// on a session's first visit.
				pluginId = Plugins.getInstance().getPluginInfo("OvtCMSCommonManage").getId();
			}
		}
		// 设置当前的pluginId
		request.getSession().setAttribute("pluginId", pluginId);
		
		// 获取所有的帮助信息
		List<IHelpInfoModel> helpList = HelpManageFacade.getInstance().getAllHelpInfoModel();
		// 设置帮助信息列表
		request.getSession().setAttribute("helpInfoList", helpList);
		
		// 此时的帮助应该是某个插件的帮助列表，与具体的帮助内容不同
		IHelpInfoModel help = HelpManageFacade.getInstance().getHelpInfoModelByPluginId(pluginId);
		// A null result means no help is registered under this plugin id; the helpInfoChildList
		// from an earlier request then stays in the session.
		if(help != null)
		{
			// 总则的帮助列表
			List<IHelpInfoModel> helpChildList = help.getHelpInfoModelList();
			// 总则的帮助信息
			request.getSession().setAttribute("helpInfo", help);
			// 子帮助模块列表
			request.getSession().setAttribute("helpInfoChildList", helpChildList);
		}
		else
		{
			logger.info("有帮助模块出现异常，插件名称：" + pluginId);
		}
		
		// 获得帮助信息ID
		String helpInfoId = request.getParameter("helpInfoId");
		// 用于获取最后某个插件下边的具体帮助信息
		Integer helpInfoIdInt = new Integer(0);
		if(helpInfoId != null)
		{
			helpInfoId = (String) request.getSession().getAttribute("helpInfoId");
			if(helpInfoId != null)
			{
				// 获取帮助内容信息编号
				// 获取当前的帮助
				try {
					// For example "2" gives index 2, while "abc" throws NumberFormatException and
					// falls back to 0, the first child.
					helpInfoIdInt = Integer.valueOf(helpInfoId);
				} catch (Exception e) {
					helpInfoIdInt = 0;
				}
				List<IHelpInfoModel> helpListTemp = null;
				if(help != null)
				{
					// 帮助内容的id从0开始排列
					helpListTemp = help.getHelpInfoModelList();
					// The id is used as a list index; a negative value or one at or past the
					// child count keeps the plugin's top-level help.
					if(helpInfoIdInt >= 0 && helpInfoIdInt < helpListTemp.size())
					{
						request.getSession().setAttribute("helpInfo", helpListTemp.get(helpInfoIdInt));
					}
				}
			}
		}
		else
		{
			// Without a helpInfoId parameter the page shows the plugin's top-level help, which is
			// null when the plugin has none.
			request.getSession().setAttribute("helpInfo", help);
		}
		// help.index must be a forward defined in the Struts mapping for this action.
		return mapping.findForward("help.index");
	}

	/**
	 * 根据不同的插件id，显示不同的帮助内容列表。<br>
	 */
	public ActionForward showHelpList(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// 根据不同的插件id，返回不同的帮助列表，但是此处的帮助列表却应该是同一个
		String helpInfoId = request.getParameter("helpInfoId");
		// 用于获取最后某个插件下边的具体帮助信息
		Integer helpInfoIdInt = new Integer(0);
		if(helpInfoId == null)
		{
			// The session remembers the last chosen index, so returning without a parameter
			// reopens the same page.
			helpInfoId = (String) request.getSession().getAttribute("helpInfoId");
			if(helpInfoId == null)
			{
				// 第一次访问，设置为总则的帮助
				helpInfoId = "0";
			}
		}
		// 设置帮助内容信息编号
		request.getSession().setAttribute("helpInfoId", helpInfoId);
		// 获取当前的帮助
		try {
			// A non-numeric id such as "x" is treated as 0 rather than failing the request.
			helpInfoIdInt = Integer.valueOf(helpInfoId);
		} catch (Exception e) {
			helpInfoIdInt = 0;
		}
		// 获取pluginId
		String pluginId = (String) request.getSession().getAttribute("pluginId");
		// The pluginId comes from the session attribute written by showPluginHelp.
		IHelpInfoModel help = HelpManageFacade.getInstance().getHelpInfoModelByPluginId(pluginId);
		List<IHelpInfoModel> helpList = null;
		if(help != null)
		{
			// 帮助内容的id从0开始排列
			helpList = help.getHelpInfoModelList();
			// Index 0 is the first child. When help is null or the id is out of range, the
			// session keeps the previous helpInfo.
			if(helpInfoIdInt >= 0 && helpInfoIdInt < helpList.size())
			{
				request.getSession().setAttribute("helpInfo", helpList.get(helpInfoIdInt));
			}
		}
		
		// help.page must be a forward defined in the Struts mapping for this action.
		return mapping.findForward("help.page");
	}

	/**
	 * 获取操作的静态行为定义。<br>
	 * 
	 * @return 静态行为定义的值对象。<br> 当前返回null。
	 */
	@Override
	protected IActionDefine getActionDefine() {
		return null;
	}

	/**
	 * 初始化数据。<br> 当前为空实现。
	 */
	@Override
	protected void initData(HttpServletRequest request) {
		
	}
}
