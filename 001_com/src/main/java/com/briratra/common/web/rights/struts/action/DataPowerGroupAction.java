/*
 * Handles the form that adds or renames a data permission group. After the login check, it builds
 * a DataGroup from the form's id and name and passes it to DataGroupBO for an insert or an update,
 * chosen by the form's action type. Either way the outcome is left in request attributes (errMsg,
 * func_code and, on failure, error), and the request forwards to "result". catchAppException is
 * the shared failure path and also writes the failed operation log.
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.log.OperationLog;
import com.briratra.common.web.log.OperationLogArg;
import com.briratra.common.web.log.OperationResult;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.struts.form.DataPowerGroupForm;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.bo.DataGroupBO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DataPowerGroupAction extends Action {
	/**
	 * 当业务对象捕获到应用程序自定义的异常时执行此方法。
	 * @param e 应用程序自定义异常
	 * @param request 请求参数
	 */
	void catchAppException(AppException e,HttpServletRequest request){
		/** 捕获应用程序自定义异常，登记错误操作日志。 */
		OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), 
				Rights.getCurrent_Func_code(request), "!"+e.getErrCode(), e.getLogid()), OperationResult.FAILED);
		/** 把错误信息显示在错误向导页面上 */
		request.setAttribute("errMsg", e.getErrCode());
		
		// Same func_code that the success branches set, so the result page gets it on either
		// outcome.
		request.setAttribute("func_code", Rights.getPre_Func_code(request,2));
		request.setAttribute("error", "1");
	}
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DataPowerGroupForm dpgfrom=(DataPowerGroupForm)form;
		
		/** 检查权限 */
		if(!Rights.check(request)){
			return mapping.findForward("login");
		}
		
		DataGroupBO  dgb = new DataGroupBO();
		String fps="result";
		//接收dataGroup的属性
		DataGroup group=new DataGroup(Long.parseLong(dpgfrom.getData_group_id()),dpgfrom.getDatapower_group_name());
		// Any other action type does nothing and still forwards to result with no message. Success
		// is not written to the operation log here; only failures are.
		if(dpgfrom.getAction_type().equals("add")){//增加数据权限组
			try {
				dgb.addDataGroup(group);
				request.setAttribute("errMsg","数据权限组增加成功");
				request.setAttribute("func_code", Rights.getPre_Func_code(request,2));
			}catch (AppException e) {
				catchAppException(e,request);
			}
		} else if(dpgfrom.getAction_type().equals("update")){ // 修改数据权限组
			try {
				dgb.updateDataGroup(group);
				request.setAttribute("errMsg", "数据权限组修改成功");
				request.setAttribute("func_code", Rights.getPre_Func_code(request,2));
			} catch (AppException e) {
				catchAppException(e,request);
			}
		}
		return mapping.findForward(fps);
	}
}
