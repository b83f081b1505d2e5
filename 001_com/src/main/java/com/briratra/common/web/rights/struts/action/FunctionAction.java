/*
 * Saves operators and functions submitted from the rights screens. execute first checks the login,
 * then picks a branch by the concrete form class (OperatorForm or FunctionForm) and then by its
 * action type. The branch calls RoleInfoBO to add or update an operator, change an operator's
 * password, or add a function. Each successful call sets a message key in errMsg and a func_code,
 * then writes a success operation log. Each AppException goes to catchAppException, which logs the
 * failure and sets the error flag instead. Every path ends on the "result" forward.
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.log.OperationLog;
import com.briratra.common.web.log.OperationLogArg;
import com.briratra.common.web.log.OperationResult;
import com.briratra.common.web.rights.bo.RoleInfoBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.struts.form.FunctionForm;
import com.briratra.common.web.rights.struts.form.OperatorForm;
import com.briratra.common.web.util.Encoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 操作员、功能维护，处理JSP、FORM提交的请求：操作员的增加、修改、修改密码（OperatorForm），功能的增加（FunctionForm）
 */
public class FunctionAction extends Action
{

	/**
	 * Failure path shared by every branch. The stack trace goes to standard error, and the failed
	 * operation log stores the error code prefixed with "!" plus the exception's log id. errMsg
	 * then carries the raw error code in place of a success key.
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
	 * 操作员、功能维护
	 *  操作员参数包括"add","update","pass"，功能参数包括"add"
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		//如果未登陆，转向login页面
		if(!Rights.check(request)){
			return mapping.findForward("login");
		}
		
		// fps never changes, so success, failure and an unknown action type all forward to result.
		RoleInfoBO rb=new RoleInfoBO();
		String fps="result";
		
		//操作员维护
		if(form instanceof OperatorForm){
			OperatorForm of = (OperatorForm) form;
			// The operator model is built for every action type, but the pass branch does not use
			// it. The login and personnel names go through Encoder.encode; the other fields are
			// passed as submitted.
			OperatorSModel osm=new OperatorSModel(of.getLogin_no(),Encoder.encode(of.getLogin_name()),of.getPass_word(),
					of.getPersonnel_code(),Encoder.encode(of.getPersonnel_name()),of.getEffect_begin_time(),of.getEffect_end_time(),
					of.getCan_login_begin_time(),of.getCan_login_end_time(),of.getLogin_ip(),of.getLogin_flag(),
					of.getStatus(),of.getOperator_type(),of.getPhone(),of.getEmail());
			
			if(of.getAction_type().equals("add")){
				try{
					rb.addOperator(osm);
			        request.setAttribute("errMsg","rights.operator.add.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
			        
			        // The success log is written only after the BO call returns, so a failed add
			        // never reaches it and is logged by catchAppException instead.
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.operator.add"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}
			//根据主键修改操作员
			else if(of.getAction_type().equals("update")){
				try{
					rb.updateOperator(osm);
			        request.setAttribute("errMsg","rights.operator.update.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
			        
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.operator.update"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}
			//修改密码，原密码在old_pass_word中
			else if(of.getAction_type().equals("pass")){
				try{
					// The old password comes straight from the request parameter old_pass_word,
					// not from the form bean. The login number and new password come from the
					// form.
					rb.updateOperatorPass(of.getLogin_no(),request.getParameter("old_pass_word"),of.getPass_word());
			        request.setAttribute("errMsg","rights.operator.updatepassword.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
			        
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.operator.updatepassword"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}
		}
		//功能维护
		else if(form instanceof FunctionForm){
			FunctionForm ff = (FunctionForm) form;
			// A FunctionForm with any other action type, or a form of any other class, falls
			// through with no BO call, no message and no log.
			if(ff.getAction_type().equals("add")){
				// Name and description are encoded like the operator names; code, parent code,
				// leaf flag, status, alias and sequence number are passed unchanged.
				FunctionSModel fsm=new FunctionSModel(ff.getCode(),Encoder.encode(ff.getFunc_name()),ff.getSrc_file(),
						Encoder.encode(ff.getDesc_info()),ff.getParent_code(),ff.getLeafage_flag(),ff.getStatus(),ff.getAlias(),ff.getSeq_no());
				try{
					rb.addFunction(fsm);
			        request.setAttribute("errMsg","rights.func.add.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
			        
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.func.add"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}
		}
		//转向定向的action中刷新页面
		return mapping.findForward(fps);

	}
	
}
