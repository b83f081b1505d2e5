/*
 * Handles the submit step of the system parameter table, choosing between an add and a modify path
 * from the current operation. The add path copies the form into a new model object and saves it in
 * one Hibernate transaction, with overridable hooks before and after the save. The modify path
 * collects parameter definitions from the extension registry, checks the submitted values, then
 * compares them with stored values through SysParameterBO and adds or updates each one. After a
 * successful add, or at the end of a modify, every registered update listener is notified. The
 * request given to the constructor is read later by the modify path.
 */
package com.briratra.idtv.common.web.sysparameter;

import com.briratra.common.web.edittype.InvalidEditValueException;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.ISysParameterDefineExtentPoint;
import com.briratra.common.web.extentpoint.ISysParameterUpdateNotifyExtendPoint;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ServerViewCommand;
import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.validate.IValidate;
import com.briratra.common.web.qlv.validate.ValidateContext;
import com.briratra.common.web.qlv.view.impl.HibernateSubmitViewCommand;
import com.briratra.common.web.rights.bo.WorkNoRightBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.idtv.common.web.sysparameter.bo.SysParameterBO;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 
 * 	该命令的作用是在表格发生单据新增、修改的命令时，把从浏览器得到的表单请求对象初始化后填入到模型对象，
 * 然后作相应的持久化处理。
 */
public class SysParameterSubmitViewCommand extends HibernateSubmitViewCommand{
	
	/**
	 * The request is kept because modify reads both the operator's work number and every parameter
	 * value from it.
	 */
	public SysParameterSubmitViewCommand(Object daoImpl, Class modelClass,HttpServletRequest request) {
		super(daoImpl, modelClass);
		this.request = request;
	}
	// 提交系统参数的请求
	private HttpServletRequest request;
	/** 记录日志 */
	private static Logger logger = Logger.getLogger(SysParameterSubmitViewCommand.class);
	
	private Object daoImpl;
	
	private Class modelClass;

	private boolean stringId = false;

	private String commandAlias;
	
	
	/**
	 *  命令名称/显示时，执行大命令和对应的小命令使用
	 * 1.执行大命令时，由于没有对应的小命令名，需要自己设定
	 * 2.执行小命令时，由于会有对应的小命令名，所以不需要自己设定
	 */
	public void setCommandAlias(String commandAlias) { 
		this.commandAlias = commandAlias;
	}
	
	/**
	 * 该方法必须要重新定义，因为一个命令会有两个任务（新增、修改）所以
	 * 需要重新定义，命令名称到时会加在按钮标签上
	 */
    public String getCommandAlias() {
        // An explicitly set alias always wins; otherwise the operation decides, e.g. "modifyView"
        // gives "modifyView.submit", and any other operation falls back to the command id.
        if (commandAlias != null) {
            return commandAlias;
        }
        //对不同的情况进行操作
        String oper = getOper();
        if("addView".equals(oper))
            return "addView.submit";
        else if("modifyView".equals(oper))
            return "modifyView.submit";
        else
            return getCommandId();
    }
	
	
	/**
	 * 重新定义，根据本次操作是新增还是编辑分别处理，
	 * 其他情况返回失败结果
	 */
	public ICommandResult execute(Object formBean) throws QLVException {
        String oper = getOper();
        // Only "addView" and "modifyView" do any work; any other operation returns a failed result
        // without touching the database.
        if(oper.equals("addView"))
            return add(formBean);
        else if(oper.equals("modifyView"))
            return modify(formBean);
        else
            return new OkErrorCommandResult(false, getCommandName()+"操作失败，请稍候再试！");
	}
	
	
	 /**
	  * Each listener's exception is logged and swallowed, so one failing listener neither stops
	  * the rest nor changes the command result; a null list means there are no listeners.
	  */
	 private void updateNotify(){
		 List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.SysParameterUpdateNotify");
			for(int i=0;extList != null && i<extList.size();i++){
				ISysParameterUpdateNotifyExtendPoint listener = (ISysParameterUpdateNotifyExtendPoint)extList.get(i);
				try {
					listener.updateNotify();
				} catch (Exception e) {
					logger.error("updateNotify exception",e);
				}
			}
	 }
	
	
	/**
	 * 在添加持久对象之前执行下面的方法，（这里可以在该方法中添加一些特殊的业务逻辑）
	 * 
	 * 如果方法返回的不为空，就是不成功，表格会中断操作。
	 * 比如点击新增的时候，如果方法返回值不为空，就跳到了返回的页面，也就是无法新增系统参数
	 */
	protected ICommandResult doMoreWorkBeforeAdd(Session session, Object form, Object model) {
		return null;
	}
	
	/**
	 *在添加持久对象之后，执行下面的方法
	 */
	protected ICommandResult doMoreWorkAfterAdd(Session session, Object form, Object model) {
		return null;
	}
	
	/**
	 * 添加模型对象（模型对象和数据库表会对应，比如这里可以理解为
	 * 模型对象包含了model中的若干字段。）使用hibernate把其持久化
	 */
	private ICommandResult add(Object form) {
		Session session = null;
		try{
			session = getSession();
			// getSession returns null instead of throwing, so null is turned into an exception
			// here, and the failure result is returned before any transaction starts.
			if (session == null) {
				throw new Exception();
			}
		}catch (Exception e){
			return new OkErrorCommandResult(false, getCommandName()+"操作失败，请稍候再试！");
		}
		Transaction tr = session.beginTransaction();
		try {
			Object model = modelClass.newInstance();
			// BeanUtils takes the destination first: readable form properties are copied into
			// same-named properties of the new model.
			BeanUtils.copyProperties(model, form);
			ICommandResult result = doMoreWorkBeforeAdd(session, form, model);
			// A non-null result from the before-hook ends the add before anything is saved.
			if (result != null) {
				return result;
			}
			session.save(model);
			result = doMoreWorkAfterAdd(session, form, model);
			// A non-null result from the after-hook rolls back the row that was just saved.
			if (result != null) {
				tr.rollback();
				return result;
			}
			tr.commit();
			// Listeners are notified only after the commit succeeds.
			updateNotify();
		} catch (Exception e) {
			logger.error("", e);
			tr.rollback();
			return new OkErrorCommandResult(false, getCommandName()+"操作失败，请稍候再试！");
		} finally {
			// The session is closed on every path, including the early returns inside the try.
			session.close();
		}
		return new OkErrorCommandResult(true, "");
	}
	
	/**
	 * doMoreWorkBeforeModify
	 * doMoreWorkBeforeModify
	 * 
	 * doMoreWorkAfterModify
	 * doMoreWorkAfterModify
	 * 以上4种方法在修改前后执行，实现可以参照add方法。
	 */
	protected ICommandResult doMoreWorkBeforeModify(Session session, Object form, Object model) {
		
		return null;
	}
	protected ICommandResult doMoreWorkBeforeModify(Session session, Object form, Object model, Object originalModel) {
		return null;
	}
	protected ICommandResult doMoreWorkAfterModify(Session session, Object form, Object model, Object originalModel) {
		return null;
	}
	protected ICommandResult doMoreWorkAfterModify(Session session, Object form, Object model) {
		return null;
	}
	
	
	/**
	 * 修改系统参数：先校验页面上的参数值，再与数据库中的参数比较后进行增加或修改
	 */
	private ICommandResult modify(Object form){
		// Definitions come from every extension registered under "WebFrame.SysParameterDefine"; a
		// later definition with the same id replaces an earlier one in paraMap.
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.SysParameterDefine");
		Map<String,SysParameterDefine> paraMap = new HashMap<String,SysParameterDefine>();
		List<SysParameterDefine> paraList = null;
		StringBuffer vresult = null;
		// 非超级工号的页面上没有超级参数，这些参数不校验也不修改
		String type = null;
		try {
			// If the operator lookup throws AppException, type stays null, so only non-super
			// parameters are validated and saved.
			type = new WorkNoRightBO().queryOperator(Rights.getWorkNo(request)).getOperator_type();
		} catch (AppException e) {
			logger.error("获取工号模型失败",e);
		}
		for(int i = 0 ; i < extList.size() ; i++){
			ISysParameterDefineExtentPoint paraExtentPoit = (ISysParameterDefineExtentPoint)extList.get(i);
			paraList = paraExtentPoit.getSysParameters();
			for(int j=0 ; paraList!= null && j< paraList.size() ; ++j){
				SysParameterDefine para = paraList.get(j);
				// Operator type "0" also receives super parameters; for any other type they are
				// left out of both validation and saving.
				if("0".equals(type) || !para.isSuperParameter()){
					paraMap.put(para.getId(),para);
				}
			}
		}
		 for (Map.Entry<String, SysParameterDefine> sysDefine : paraMap.entrySet()) {
			 SysParameterDefine para = sysDefine.getValue();
				List<IValidate> validatorList = para.getValidatorList();
				//	得到后台处理中的检验对象，存放在validateContext中。
				 ValidateContext validateContext = new ValidateContext();
				if(validatorList != null){
					for(int index=0;index<validatorList.size() ;index++){
						IValidate validator = validatorList.get(index);
						if(validator != null){
							validator.setValidateContext(validateContext);
							Object value = null;
							try{
								// A parse failure leaves value null, and the validator then judges
								// that null.
								value = para.getEditType().parseGeneralRequest(para.getId(),request);
							}catch(Exception e){}
							String message = validator.validate(para.getName(),value);
							// The first failing validator ends the checks for that parameter, and
							// messages are joined with "<br/>", e.g. two bad parameters give
							// "m1<br/>m2".
							if(message != null){
								if(vresult == null){
									vresult = new StringBuffer();
									vresult.append(message);
									break;
								}else{
									vresult.append("<br/>"+message);
									break;
								}
							}
						}	
					}
				}
		 }
		 // Any validation message aborts the whole modify before the database is read or written.
		 if(vresult != null){
			 return new OkErrorCommandResult(false,vresult.toString());
		 }
		Set set = paraMap.keySet();
		Iterator it = set.iterator();
		SysParameterBO bo = new SysParameterBO();
		Map<String,String> map = new HashMap<String, String>();
		Set paraSet = new HashSet();
		Set returnSet = new HashSet();
		List<SysParameterDefine> list = null;
		try {
			list = bo.queryAll();
		} catch (Exception e1) {
			logger.error("查询系统参数失败",e1);
		}
		for(int i=0;i<list.size();i++){
			// Stored values are keyed by parameter id, so the branches below can tell a missing
			// row from a row whose value is null.
			map.put(list.get(i).getId(), list.get(i).getValue());
		}
		while(it.hasNext())
		{
			String pageId = it.next().toString();
			SysParameterDefine para = paraMap.get(pageId);
			paraSet.add(pageId);
			String result = null;
			try {
				// If the edit type cannot parse the request, result stays null and that null is
				// still written as the value.
				result = para.getEditType().parseRequest(pageId, request);
			} catch (InvalidEditValueException e) {
				logger.error("获取页面的参数值失败",e);
			}
			SysParameterDefine sysParameter = new SysParameterDefine();
			sysParameter.setId(pageId);
			sysParameter.setName(paraMap.get(pageId).getName());
			sysParameter.setValue(result);
			sysParameter.setDesc(paraMap.get(pageId).getDesc());
			sysParameter.setModifyDate(new Date());
		   
		    // An id with no stored row is added; a row with a null value is updated; a row with a
		    // different non-null value is updated; equal values are skipped, e.g. stored "10" and
		    // page "10" writes nothing, while page "20" updates. A definition with a null name is
		    // never written.
		    if(map.get(pageId) == null && !map.keySet().contains(pageId)
		    		&& sysParameter.getName() != null){
		    	//数据库中没有这个数据，就进行增加			
				try {
					bo.addParameter(sysParameter);
				} catch (Exception e) {
					// Each write failure is only logged and the loop continues, so the command
					// still reports success.
					logger.error("增加系统参数失败",e);
				}		
			} 
		    else  if(map.get(pageId) == null && map.keySet().contains(pageId)
		    		&& sysParameter.getName() != null){
		    	//当前页面的参数在数据库中没有设定值
		    	try {
					bo.updateParameter(sysParameter);
				} catch (Exception e) {
					logger.error("修改系统参数失败",e);
				}
		    	
		    } else if(map.get(pageId) != null
		    		&& !(map.get(pageId).equals(result))
		    				 && sysParameter.getName() != null){
		    	  //当数据库中有这个数据，但上次和本次的参数值不一样，就进行修改
		    	try {
					bo.updateParameter(sysParameter);
				} catch (Exception e) {
					logger.error("修改系统参数失败",e);
				}
			}
		}
		// Listeners are notified once after the loop, whether or not the individual writes
		// succeeded.
		updateNotify();
		return new OkErrorCommandResult(true, "");
	}
	
	
	/**
	 * The "id" property is returned as a String or a Long depending on stringId; any failure, such
	 * as a non-numeric id, yields null.
	 */
	private Object getId(Object form){
		try {
			if(stringId){
				return BeanUtils.getProperty(form,"id");
			}else{
				return new Long(BeanUtils.getProperty(form,"id"));
			}
		} catch (Exception e) {
	      return null;
	    }
	}
	
	/**
	 *	获得hibernate的session，   
	 */
	private Session getSession(){
		try {
			return HibernateSessionFactory.getSession();
		} catch (Exception e) {
			return null;
		}
	}
	
	private Object findById(Object id) throws Exception{
		// findById is looked up reflectively on daoImpl, with its parameter type chosen by
		// stringId, and invoked with the given id.
		Method method = daoImpl.getClass().getMethod("findById", new Class[]{stringId?String.class:Long.class});
		return method.invoke(daoImpl, new Object[]{id});
	}
	
	/**
	 * 重新方法使它和gwt打交道（当然由ServerViewCommand去实现）
	 */
    public IViewCommand adaptToGwt() {
        // The client-side command carries the same id, name, alias and append arguments; its
        // back-command flag is set to false.
        ServerViewCommand viewCommand = new ServerViewCommand();
        viewCommand.setAppendArgs(this.getAppendArgs());
        viewCommand.setBackCommand(false);
        viewCommand.setCommandAlias(this.getCommandAlias());
        viewCommand.setCommandId(this.getCommandId());
        viewCommand.setCommandName(this.getCommandName());
        return viewCommand;
    }
	
}
