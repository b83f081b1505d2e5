/*
 * Struts action that asks the monitor server to refresh the item named by the id request
 * parameter, then forwards to success or failure. The monitor server's host and port come from
 * OVTConfig.
 */
package com.briratra.common.web;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.client.Notify;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 发出通知刷新命令
 */
public class SendNotify extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        String id = request.getParameter("id");
        String backUrl = request.getParameter("backurl");
        String alias = request.getParameter("alias");

        // Only one of alias or url is set, and alias wins when both parameters are present.
        if (alias != null) {
            request.setAttribute("alias", alias);
        } else {
            request.setAttribute("url", backUrl);
        }
        // Both messages are set before any outcome is known, so whichever page is forwarded to
        // finds them.
        request.setAttribute("errMsg", "通知刷新发送失败");
       request.setAttribute("result", "通知刷新发送成功");
        // A missing id ends here, and no notify is sent.
        if (id == null) {
            return mapping.findForward("failure");
        }
		try {
			String IP = OVTConfig.getInstance().getMonitorServerIP();
			int port = OVTConfig.getInstance().getMonitorServerPort();						
			Notify.sendNotify(IP,port,id,"immediately");
		}catch (Exception e){
			return mapping.findForward("failure");
		}

        return mapping.findForward("success");
    }
}
