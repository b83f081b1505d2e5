/*
 * Adds a service role under a parent or updates one by its code, then sends the user to the
 * "result" forward. execute checks the login via Rights.check, builds a ServiceRoleSModel from the
 * form and calls the RoleInfoBO method matching the "add" or "update" action type. Success and
 * failure both set errMsg and func_code on the request and record an operation log. Only failure,
 * handled in catchAppException, also sets error to "1".
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.log.OperationLog;
import com.briratra.common.web.log.OperationLogArg;
import com.briratra.common.web.log.OperationResult;
import com.briratra.common.web.rights.bo.RoleInfoBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.ServiceRoleSModel;
import com.briratra.common.web.rights.struts.form.ServiceRoleForm;
import com.briratra.common.web.util.Encoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 服务组维护，处理JSP、FORM提交的请求，处理服务组的增加、修改
 */
public class ServiceRoleAction extends Action
{

	/**
	 * Called from both catch blocks; prints the stack trace, logs FAILED with "!" plus the error
	 * code and the exception's log id, and exposes the code itself as errMsg.
	 */
	void catchAppException(AppException e, HttpServletRequest request){
		e.printStackTrace();
		OperationLog.log( 
				new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),"!"+e.getErrCode(),
						e.getLogid()),OperationResult.FAILED);
				
		request.setAttribute("errMsg",e.getErrCode());
		request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
		request.setAttribute("error","1");
	}

	/* 
	 * 服务组维护
	 *  参数包括"add","update"两类
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		//接受输入参数列表
		ServiceRoleForm sf = (ServiceRoleForm) form;
		
		//如果未登陆，转向login页面
		if(!Rights.check(request)){
			// Forwarded before the business object is created, so no role is touched.
			return mapping.findForward("login");
		}
		
		RoleInfoBO rb=new RoleInfoBO();
		// Not reassigned, so an unknown action type does no work and still forwards to "result"; a
		// null action type throws NullPointerException at the equals call.
		String fps="result";
		// Only the role name goes through Encoder.encode; the other fields are taken from the form
		// unchanged.
		ServiceRoleSModel fsm=new ServiceRoleSModel(sf.getService_role_code(),Encoder.encode(sf.getService_role_name()),
				sf.getParent_code(),sf.getLeafage_flag(),sf.getStatus());
		
		//根据父节点增加子节点
		if(sf.getAction_type().equals("add")){
			//捕获异常处理
			try{
				rb.addServiceRoleByParent(fsm);
				//将原来的页面信息拿到后存放在attribute里
		        request.setAttribute("errMsg","rights.servicerole.add.success");
				request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
				
				OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.servicerole.add"),
				        OperationResult.SUCCESS);
			}catch(AppException e){
				catchAppException(e, request);
			}
		}
		//根据主键修改节点
		else if(sf.getAction_type().equals("update")){
			try{
				// The model carries the role code that identifies the record to update; as with
				// add, the success attributes and log entry are skipped when this throws.
				rb.updateServiceRole(fsm);
				//将原来的页面信息拿到后存放在attribute里
		        request.setAttribute("errMsg","rights.servicerole.update.success");
				request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
				
				OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.servicerole.update"),
				        OperationResult.SUCCESS);
			}catch(AppException e){
				catchAppException(e, request);
			}
		}
		//转向定向的action中刷新页面
		return mapping.findForward(fps);

	}
	
}
