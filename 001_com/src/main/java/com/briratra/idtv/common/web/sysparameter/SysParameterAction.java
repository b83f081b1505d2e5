/*
 * Builds a system-parameter editing page from parameter definitions published by plugins under
 * "WebFrame.SysParameterDefine". initData creates the action definition, a view whose only command
 * is a submit, and a table command that reopens that view in modify mode. getViewModel takes each
 * parameter's default value and replaces it with the stored value when the database has one. It
 * then lays the fields out two per row, one view part per group. Operators whose type is "0" see
 * every parameter, while other operators see only those not marked as super parameters.
 */
package com.briratra.idtv.common.web.sysparameter;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.ISysParameterDefineExtentPoint;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.qlv.command.ForwardCommandResult;
import com.briratra.common.web.qlv.command.HibernateOpenModifyViewCommand;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.qlv.view.impl.IViewField;
import com.briratra.common.web.qlv.view.impl.ViewField;
import com.briratra.common.web.qlv.view.impl.ViewModel;
import com.briratra.common.web.qlv.view.impl.ViewPartModel;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.rights.bo.WorkNoRightBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.idtv.common.web.sysparameter.bo.SysParameterBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 系统参数操作action
 *
 */
public class SysParameterAction extends QLVAction {
	
	/** 记录日志 */
	private Logger logger = Logger.getLogger(SysParameterAction.class);
	  
	
	/**
	 * Stays null until initData runs, and is replaced with a new instance on each call.
	 */
	private IActionDefine actionDefine;
	
	/* (non-Javadoc)
	 * @see com.briratra.common.web.qlv.QLVAction#getActionDefine()
	 */
	protected IActionDefine getActionDefine() {
		return actionDefine;
	}
	
	
	protected void initData(HttpServletRequest request) {
		
	    // processQuery always returns null, so this action supplies no query-table rows.
	    actionDefine = new AbstractActionDefine(){
	    	public QueryResult processQuery(
					HttpServletRequest request, CreateQueryTableRequest queryReq)
					throws QLVException {
				return null;
			}
	    };
	    // The cast holds because actionDefine was just assigned an AbstractActionDefine subclass.
	    AbstractActionDefine realActionDefine = (AbstractActionDefine)getActionDefine();
	    realActionDefine.setFuncId("sysparameter");
		realActionDefine.setFuncName("操作日志");
		realActionDefine.setQueryDefineId("");
	    
		
		// Built first because both the view define and the modify command below take this same
		// model.
		ViewModel viewModel = getViewModel(request);
		/**
		 * 视图定义
		 */
		CommonViewDefine commonViewDefine = new CommonViewDefine(null/*addSubmit*/, null/*modifySubmit*/, viewModel, true) {
			// Returns only the submit command, which is set further down through setSubmitCommand.
			public List<IViewCommand> getCommandList(){
				List<IViewCommand> result = new ArrayList<IViewCommand>();
				result.add(getSubmitCommand());
				return result;
			}
		};
		
		realActionDefine.addViewDefine(commonViewDefine);
		
		
		/**
		 * 打开修改视图的操作
		 */
		HibernateOpenModifyViewCommand hibernateOpenModifyViewCommand = new HibernateOpenModifyViewCommand(viewModel, null){
			
			// The selected ids are ignored, since every operator edits the same parameter set. The
			// call forwards to "QLV_COMMON_VIEW" with OPER=modifyView, and putParameter adds
			// further entries to args first.
			public ICommandResult execute(String[] ids) throws QLVException {
				Map<String, Object> args = new HashMap<String,Object>();
                args.put("OPER", "modifyView");
                putParameter(args);
                
                return processCommandResult(new ForwardCommandResult("QLV_COMMON_VIEW",viewModel,args));
			}
		};
		
		SysParameterSubmitViewCommand sysSubimit = new SysParameterSubmitViewCommand(null, null, request);
		
		
		
		realActionDefine.addTableCommand(hibernateOpenModifyViewCommand);
		commonViewDefine.setSubmitCommand(sysSubimit);
		realActionDefine.addViewDefine(commonViewDefine);
		
		
	}
	 
	
	/**
	 * 根据扩展点中定义的系统参数和数据库中的值构建视图模型
	 */
	private ViewModel getViewModel(HttpServletRequest request){
		SysParameterBO bo = new SysParameterBO();
		// 获取当前登录用户的工号
		String workNo = Rights.getWorkNo(request);
		WorkNoRightBO wbo = new WorkNoRightBO();
		OperatorSModel omodel = null;
		try {
			omodel = wbo.queryOperator(workNo);
		} catch (AppException e1) {
			logger.error("获取工号模型失败",e1);
		}
		// Type "0" decides below whether super parameters are shown and given values.
		String type = omodel.getOperator_type();
		
		Map<String,String> dataMap = new HashMap<String, String>();
		List datalist = null;
		try {
			// If this fails, the error is logged and datalist stays null, so only default values
			// are used.
			datalist = bo.queryAll();
		} catch (Exception e) {
			logger.error("查询数据库中系统参数失败",e);
		}
		
		//把数据库中的数据进入到dataMap中
		if(datalist!= null && datalist.size()>0){
			for(int i=0;i<datalist.size();i++){
				// Stored rows map id to value, and a later row with the same id overwrites an
				// earlier one.
				dataMap.put(((SysParameterDefine)datalist.get(i)).getId(), ((SysParameterDefine)datalist.get(i)).getValue());
			}
		}
		ViewModel viewModel = new ViewModel();
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.SysParameterDefine");
		Map<String,String> paraMap =new HashMap<String,String>();
		Map<String,List<SysParameterDefine>> groupToParameterMap = new HashMap<String,List<SysParameterDefine>>();
		// Each extension point becomes one group. A later point with the same group name replaces
		// the earlier group's list.
		for(int i = 0 ; i < extList.size() ; i++){
			ISysParameterDefineExtentPoint paraExtentPoit = (ISysParameterDefineExtentPoint)extList.get(i);
			List<SysParameterDefine> paraList = paraExtentPoit.getSysParameters();
			List<SysParameterDefine> paraResultList = new ArrayList<SysParameterDefine>();
			for(int j=0;paraList!= null && j< paraList.size();j++){
				SysParameterDefine para = paraList.get(j);
				if(type.equals("0")){
					paraMap.put(para.getId(), para.getDefaultValue());  // 默认值
					// For type "0" the whole list is used unfiltered. It is assigned once per
					// element, and an empty or null list leaves the group empty.
					paraResultList = paraList; 
				}
				else{
					// Other operator types skip super parameters, both in the value map and in the
					// layout.
					if(!type.equals("0")&&(!para.isSuperParameter())){
						paraMap.put(para.getId(), para.getDefaultValue()); 
						paraResultList.add(para);
					}	
				}
			}
			groupToParameterMap.put(paraExtentPoit.getGroupName(), paraResultList);
		}
		//paraMap中存储的是扩展点中定义的所有参数及其默认值
		
		Set<String> set = paraMap.keySet();
		Iterator<String> it = set.iterator();
		// Only ids defined by extension points get stored values. Stored values with no matching
		// definition never reach the view.
		while(it.hasNext()){
			String paraId = it.next();
			if(dataMap != null && dataMap.get(paraId) != null){
				paraMap.put(paraId, dataMap.get(paraId));   //把数据库中的值给 paraMap
			}
		}
		Set groupSet = groupToParameterMap.keySet();
		Iterator groupIterator = groupSet.iterator();
		while(groupIterator.hasNext()){
			String groupName = groupIterator.next().toString();
			List<SysParameterDefine> list = groupToParameterMap.get(groupName);
			int count = list.size();
			// Rounds count/2 up. For example, 5 parameters give 3 rows and 4 give 2 rows.
			int row = (count%2 == 0)? (count/2) : (count/2 + 1);
			IViewField[][] fields = new IViewField[row][];
			for(int i=0;i<row;i++){
				if(i<row-1){
					fields[i] = new IViewField[2];
				}else{
					// Only the last row can be a single field, and that happens when count is odd.
					fields[i] = new IViewField[(count%2 == 0) ? 2 : 1];
				}
				// Row i holds list entries 2i and 2i+1. With 5 parameters, row 2 gets only entry
				// 4.
				int fieldIndex = i*2;
				SysParameterDefine sysParameter = list.get(fieldIndex);
				fields[i][0] = new ViewField(sysParameter.getId(), sysParameter.getName(), 3,sysParameter.getEditType());
				if(fields[i].length==2){
					sysParameter = list.get(fieldIndex+1);
					fields[i][1] = new ViewField(sysParameter.getId(), sysParameter.getName(), 3,sysParameter.getEditType());
				}
			}
			// Groups come from a HashMap key set, so their order on the page is not fixed.
			ViewPartModel viewPart = new ViewPartModel(groupName, fields);
			viewModel.addViewPart(viewPart);
		}	
		// The data bean maps each parameter id to the value shown in its field.
		viewModel.setDataBean(paraMap);
		return viewModel;
	}
	
	
	/**
	 * openModify代表点击修改按钮时候跳转的页面
	 * 此处直接传递过去
	 */
	public ActionForward openModify(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The form and request are not used here. The call just returns the "open.modify" forward.
		return mapping.findForward("open.modify");
	}
}
