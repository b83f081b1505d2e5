/*
 * Handles a submission that links one record id to a batch of tree selections, with the work
 * chosen by the table type. After the login check, service_func adds function rights for the id,
 * and personnel_service adds role rights and then the matching data-group relations. Success sets
 * errMsg and logs SUCCESS; an AppException is logged as FAILED and flagged with error "1" by
 * catchAppException. Rights.movePrevious then runs on every path past the login check before the
 * "result1" forward is returned.
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.log.OperationLog;
import com.briratra.common.web.log.OperationLogArg;
import com.briratra.common.web.log.OperationResult;
import com.briratra.common.web.rights.bo.RoleInfoBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.struts.form.RelationForm;
import com.briratra.idtv.common.web.datapower.bo.DataGroupRoleRelationBO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 关系维护，处理JSP、FORM提交的请求，新增的修改的数据在msg中
 */
public class RelationAction extends Action
{
	
	/**
	 * 异常捕获处理，所有异常在此处捕获并记录日志，返回到结果页面查看结果界面
	 * @param e 异常信息，含提示错误信息
	 * @param request 页面返回变量，保存错误日志和页面信息
	 */
	void catchAppException(AppException e, HttpServletRequest request){
		e.printStackTrace();
		OperationLog.log( 
				new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),"!"+e.getErrCode(),
						e.getLogid()),OperationResult.FAILED);
				
		request.setAttribute("errMsg",e.getErrCode());
		// func_code is set only on this failure path; the success branches of this action leave it
		// unset.
		request.setAttribute("func_code",Rights.getPre_Func_code(request,2));
		request.setAttribute("error","1");
	}

	/* 
	 * 关系维护，处理JSP、FORM提交的请求，新增的修改的数据在msg中
	 *  参数包括要维护的关系表名、新增记录主键、新增父节点数据主键
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		//接收输入参数列表
		RelationForm rf =(RelationForm)form;
			
		//如果未登陆，转向login页面
		if(!Rights.check(request)){
			return mapping.findForward("login");
		}
		//获得关系维护的输入参数
		String id=rf.getId();
		// A null table type throws at the first equals call; a value matching neither name adds
		// nothing but still reaches movePrevious and the forward.
		String table_type=rf.getTable_type();
		String treevalue=rf.getTree_value();	
		
		String fps="result1";
		
		//根据父节点增加子节点
		//服务功能组和功能维护
		if(table_type.equals("service_func")){
			RoleInfoBO rb=new RoleInfoBO();
			
			//捕获异常处理
			try{
				//批量设置增加功能权限
				rb.addService_rrightBatch(id,treevalue);
				//将原来的页面信息拿到后存放在attribute里
		        request.setAttribute("errMsg","rights.servicefunc.add.success");
		        
		        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.service_func.add"),
				        OperationResult.SUCCESS);
			}catch(AppException e){
				catchAppException(e, request);
			}
			
		}
		//角色和操作员维护
		if(table_type.equals("personnel_service")){
			// The two ifs are independent, but a table type can equal only one of the names, so at
			// most one branch runs.
			RoleInfoBO rb=new RoleInfoBO();
			// Both business objects receive the same id and tree value; if the relation call
			// throws, the rights batch has already been called and the catch still records a
			// failure.
			DataGroupRoleRelationBO gb=new DataGroupRoleRelationBO();
			
			//捕获异常处理
			try{
				//批量设置增加角色权限
				rb.addPersonnel_rrightBatch(id,treevalue);
				//同时生成对应的权限组关系
				gb.addGRRelation(id, treevalue);
				//将原来的页面信息拿到后存放在attribute里
		        request.setAttribute("errMsg","rights.personnelservice.add.success");
		        
		        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.personnel_service.add"),
				        OperationResult.SUCCESS);
			}catch(AppException e){
				catchAppException(e, request);
			}
		}
		
		// Runs after success, after failure, and when neither branch matched, always before the
		// forward is returned.
		Rights.movePrevious(request);
		
		//转向定向的action中刷新页面
		return mapping.findForward(fps);

	}
	
}
