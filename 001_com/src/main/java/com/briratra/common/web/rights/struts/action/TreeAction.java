/*
 * Handles tree-menu requests for rights administration. After a login check, execute branches
 * first on the form's table type (functions, service roles, data power groups, personnel roles,
 * operators, or the logged-in operator) and then on its action type. Each branch either forwards
 * straight to an edit page, loads a record through RoleInfoBO or DataGroupBO into a request
 * attribute, or deletes or resets records and writes a success operation log. Any AppException
 * goes to catchAppException, which logs the failure and sets error attributes. buildOperator fills
 * the paged operator list used by the "operator" actions.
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
import com.briratra.common.web.rights.model.PersonnelRoleSModel;
import com.briratra.common.web.rights.model.ServiceRoleSModel;
import com.briratra.common.web.rights.struts.form.TreeForm;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableViewModel;
import com.briratra.common.web.util.Encoder;
import com.briratra.common.web.util.Page;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.bo.DataGroupBO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 树型菜单功能实现，处理JSP、FORM提交的请求
 */
public class TreeAction extends Action
{
	/**
	 * Written by buildOperator, but execute declares its own local fps, so the forward that
	 * execute returns always comes from that local.
	 */
	String fps="";
	
	/**
	 * 异常捕获处理，所有异常在此处捕获并记录日志，返回到结果页面查看结果界面
	 * @param e 异常信息，含提示错误信息
	 * @param request 页面返回变量，保存错误日志和页面信息
	 */
	void catchAppException(AppException e, HttpServletRequest request){
		// Logs a FAILED entry with the current operator's work number and function code, the error
		// code prefixed with "!" and the exception's log id.
		e.printStackTrace();
		OperationLog.log( 
				new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),"!"+e.getErrCode(),
						e.getLogid()),OperationResult.FAILED);
				
		// The result page gets the previous function code (level 1) to return to and the error
		// code as its message, and error set to "1" marks the outcome as failed.
		request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
		request.setAttribute("errMsg",e.getErrCode());
		request.setAttribute("error","1");
	}

	/* 
	 * 树型菜单功能实现，主要完成功能树、权限树等增删改查功能，
	 * 参数包括树的类型、操作类型和选中节点的值
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		//接受输入参数，和前台JSP获得信息的接口相同
		TreeForm Action_TypeForm =(TreeForm)form;
		
		//如果未登陆，转向login页面
		if(!Rights.check(request)){
			// Unauthenticated requests return here, before any form value is read.
			return mapping.findForward("login");
		}
		
		//获得输入基本信息，如操作功能码、树的类型
		String action_type =Action_TypeForm.getAction_type() ;
		// Branches call equals on these values, so table_type must be non-null, and action_type
		// must be non-null once table_type matches a branch, or a NullPointerException is thrown.
		String table_type= Action_TypeForm.getTable_type();
		//默认的转向
		String fps="result";
		
		//***************************功能维护分支****************************************Begin
		if(table_type.equals("func")){
			// Forward names are built as table_type + "_" + action_type, e.g. "func" and "add"
			// give "func_add"; a combination that sets no name, such as func with delete or an
			// unknown table type, returns the default "result" forward.
			if(action_type.equals("add")){
				//跳转到服务功能代码jsp页面
				fps = table_type +"_"+action_type;
				request.setAttribute("treevalue",Action_TypeForm.getTree_value());
				
			}else if(action_type.equals("update")){
				RoleInfoBO rb = new RoleInfoBO();
				
				try{
					FunctionSModel fsm = rb.queryFunction(Action_TypeForm.getTree_value());
					// The forward is set only after the query returns, so an AppException leaves
					// fps at "result" and the error page is shown instead of an empty edit form.
					fps = table_type +"_"+action_type;
					request.setAttribute("fsm",fsm);

				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("delete")){
				
			}
			
		//*************************功能维护分支****************************************End
		//*************************服务功能代码分支****************************************Begin
		}else if(table_type.equals("service_role")){
			if(action_type.equals("add")){
				//跳转到服务功能代码jsp页面
				fps = table_type +"_"+action_type;
				request.setAttribute("treevalue",Action_TypeForm.getTree_value());
				
			}else if(action_type.equals("update")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					ServiceRoleSModel ssm = rb.queryServiceRole(Action_TypeForm.getTree_value());
					fps = table_type +"_"+action_type;
					request.setAttribute("ssm",ssm);
				}catch(AppException e){
					catchAppException(e, request);
				}
				
			}else if(action_type.equals("delete")){
				RoleInfoBO rb = new RoleInfoBO();
				try{	
					// The whole tree value goes to the batch delete; on success the message key,
					// the previous function code and a SUCCESS log entry are set, and fps stays
					// "result" so the result page shows the outcome.
					rb.deleteServiceRoleBatch(Action_TypeForm.getTree_value());
			        request.setAttribute("errMsg","rights.servicerole.delete.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
			        
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.service_role.delete"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
				
			//服务功能树查看角色代码权限
			}else if(action_type.equals("operator")){
				
				String treevalue = Action_TypeForm.getTree_value();
				buildOperator(treevalue,table_type,request);
				// buildOperator stores viewModel only when its queries succeed, so its presence
				// chooses between the operator list page and the default result page carrying
				// catchAppException's error.
				if(request.getAttribute("viewModel")!=null) fps="fsp_operator";
			}
						
		//*************************服务功能代码分支****************************************End
		//*************************服务数据权限代码分支****************************************Begin
		}else if(table_type.equals("dataPower_group")){
			if(action_type.equals("add")){
				// Unlike the update branches, the forward is set before the lookup, so a failed
				// findMaxId still opens the add page, now with the error attributes.
				fps = table_type +"_"+action_type;
				request.setAttribute("treevalue",Action_TypeForm.getTree_value());
				DataGroupBO rb = new  DataGroupBO();
				
				try{
					Long idvalue = rb.findMaxId();
					// A result of 0 is replaced by 1, so the page receives "1" rather than "0";
					// the value is passed on as a String.
					if(idvalue.longValue()==0)
						idvalue = Long.valueOf("1");
					request.setAttribute("idvalue",""+idvalue );
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("update")){
				DataGroupBO rb = new  DataGroupBO();					
				try{
					DataGroup group = rb.queryDataGroup(Action_TypeForm.getTree_value());
					fps = table_type +"_"+action_type;
					request.setAttribute("group",group);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("delete")){
				DataGroupBO rb = new DataGroupBO();
				try{
					rb.deleteDataGroup(Action_TypeForm.getTree_value());
					// This message is literal text, while the role and operator deletes pass a
					// message key.
					request.setAttribute("errMsg","数据权限组删除成功");
					request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
					
					OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.dataPower_group.delete"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("datapowerdetail")){
				request.setAttribute("treevalue",Action_TypeForm.getTree_value());
						
				// Only the tree value is handed on; no data is loaded here for the detail page.
				fps = table_type +"_datapowerdetail";
			}		
		//*************************服务数据权限代码分支****************************************End
		//***************************角色维护分支**************************************Begin
		}else if(table_type.equals("personnel_role")){
			if(action_type.equals("add")){
				fps = table_type +"_"+action_type;
				request.setAttribute("treevalue",Action_TypeForm.getTree_value());
				
			}else if(action_type.equals("update")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					PersonnelRoleSModel psm = rb.queryPersonnelRole(Action_TypeForm.getTree_value());
					fps = table_type +"_"+action_type;
					request.setAttribute("psm",psm);
				}catch(AppException e){
					catchAppException(e, request);
				}
				
			}else if(action_type.equals("delete")){
				RoleInfoBO rb = new RoleInfoBO();
				try{	
					rb.deletePersonnelRoleBatch(Action_TypeForm.getTree_value());
			        request.setAttribute("errMsg","rights.personnelrole.delete.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
			        
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.personnel_role.delete"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
				
		//角色树查看角色操作员
		}else if(action_type.equals("operator")){
			
			String treevalue = Action_TypeForm.getTree_value();
			// Same flow as the service_role operator action; passing "personnel_role" as the table
			// type makes the query and the paging link use this tree.
			buildOperator(treevalue,table_type,request);
			if(request.getAttribute("viewModel")!=null) fps="fsp_operator";
		}			
		//***************************角色维护分支******************************************End
		//*****************************操作员树维护分支**************************************Begin
		}else if(table_type.equals("operator")){
			
			
			// The tree value is run through Encoder.encode once, and the encoded code is what
			// every operator action below uses, including the treevalue given to the pass page.
			String operatorcode = Encoder.encode(Action_TypeForm.getTree_value());
			
			if(action_type.equals("add")){
				fps = table_type +"_"+action_type;
			}else if(action_type.equals("query")){
				fps = table_type +"_"+action_type;
			}else if(action_type.equals("update")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					OperatorSModel osm = rb.queryOperator(operatorcode);
					fps = table_type +"_"+action_type;
					request.setAttribute("osm",osm);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("delete")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					rb.deleteOperatorBatch(operatorcode);
			        request.setAttribute("errMsg","rights.operator.delete.success");
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
					
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.operator.delete"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("pass")){
				fps = table_type +"_"+action_type;
				request.setAttribute("treevalue",operatorcode);
			}else if(action_type.equals("resetpass")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					// The string returned by the reset is appended after the message key with a
					// space, so the result page receives both in errMsg.
					String pass_words = rb.resetOperatorPassWordBatch(operatorcode);
			        request.setAttribute("errMsg","rights.operator.resetpassword.success " + pass_words);
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,1));
					
			        OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), "rights.resetpass.delete"),
					        OperationResult.SUCCESS);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}
		}else if(table_type.equals("selfoperator")){
			
			//个人信息只针对当前登录的操作员
			String operatorcode = Rights.getWorkNo(request);
			
			// Every action here works on the logged-in operator's work number, never on the tree
			// value, and reuses the operator pages, e.g. update forwards to "operator_update".
			if(action_type.equals("update")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					OperatorSModel osm = rb.queryOperator(operatorcode);
					fps ="operator" +"_"+action_type;
					request.setAttribute("osm",osm);
				}catch(AppException e){
					catchAppException(e, request);
				}
			}else if(action_type.equals("pass")){
				fps ="operator" +"_"+action_type;
				request.setAttribute("treevalue",operatorcode);
			}else if(action_type.equals("resetpass")){
				RoleInfoBO rb = new RoleInfoBO();
				try{
					String pass_words = rb.resetOperatorPassWordBatch(operatorcode);
			        request.setAttribute("errMsg","rights.operator.resetpassword.success " + pass_words);
			        request.setAttribute("func_code",Rights.getPre_Func_code(request,1));					
				}catch(AppException e){
					catchAppException(e, request);
				}
			}	
		}
		
		//*******************************操作员树维护分支********************************
		//转向action
		return mapping.findForward(fps);

	}
	
	//成组的操作员分页查询显示
	void buildOperator(String treevalue,String table_type,HttpServletRequest request) {

		// Runs two queries: the first, with both numbers 0, supplies only the total count for
		// building the multi-page data model; the second fetches the rows of the current page.
		try{
			RoleInfoBO rb=new RoleInfoBO();
			ListTableDataModel lt = new ListTableDataModel();
	    	MultiplePagesTableDataModel mt = null;
	    	Page page =new Page();

	    	//显示所有的有权限操作的操作员
	    	page= rb.queryOperatorPage(0,0,table_type,treevalue );
			// The multi-page data model wraps the list model lt together with the total count and
			// the request, and its current page drives the second query.
			mt = new MultiplePagesTableDataModel(lt,page.getTotalCount(),request,1,0);
	    	// The page index passed is the data model's current page minus one, e.g. page 3
	    	// becomes 2, with 100 as the second argument.
	    	page= rb.queryOperatorPage(mt.getCurrentPage()-1,100 ,table_type,treevalue );
			String[] headers = rb.getOperatorListHeader();
			List table = rb.getOperatorListBody(page);
			lt.setTableData(headers,table);
			 
			// Each view model wraps the previous one: the abstract model over mt, then the common
			// list layer, then the multi-page layer, which also receives mt.
			TableViewModel viewModel = new AbstractTableViewModel(mt);
			viewModel = new CommonListTableViewModel(viewModel);
			viewModel = new MultiplePagesTableViewModel(viewModel, mt);
		
			// The link carries the same table type and action_type=operator, so paging links come
			// back to the operator branch of execute.
			mt.setShowPageLink("tree.do?table_type="+table_type+"&action_type=operator");
			request.setAttribute("dataModel",mt);
			// viewModel is set only on this success path; execute checks for it to pick its
			// forward.
			request.setAttribute("viewModel",viewModel);
				
			fps="fsp_operator";
					
		}catch(AppException e){
			// On failure neither model is stored, and the error attributes come from
			// catchAppException.
			catchAppException(e, request);
		}

	}
	
}
