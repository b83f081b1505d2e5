/*
 * Handles the same add/modify dispatch on OPER, but persists through a Hibernate session from
 * HibernateSessionFactory inside a transaction. Protected hooks run before and after the save, and
 * subclasses override them to validate or do extra work. A non-null hook result stops the submit
 * and goes back to the caller; a non-null after-hook result also rolls the transaction back.
 * Existing rows are loaded by calling findById on the supplied DAO through reflection, with the id
 * typed as Long, or as String when stringId is set. adaptToGwt copies id, name, alias and appended
 * args into a ServerViewCommand.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ServerViewCommand;
import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class HibernateSubmitViewCommand extends AbstractViewCommand {
	private static Logger logger = Logger.getLogger(HibernateSubmitViewCommand.class);
	private Object daoImpl;
	private Class modelClass;
	private boolean stringId = false;
	/**
	 * When set, this explicit alias overrides the OPER-based alias.
	 */
	private String commandAlias;

	public HibernateSubmitViewCommand(Object daoImpl,Class modelClass){
		this(daoImpl,modelClass,false);
	}
	public HibernateSubmitViewCommand(Object daoImpl,Class modelClass,boolean stringId){
		setCommandId("submit");
		setCommandName("提交");
		this.daoImpl = daoImpl;
		this.modelClass = modelClass;
		this.stringId = stringId;
	}
	public void setCommandAlias(String commandAlias) {
		this.commandAlias = commandAlias;
	}
	public String getCommandAlias() {
		
		if(commandAlias != null){
			return commandAlias;			
		}
		String oper = getOper();
		// Comparing with the literal first means a missing OPER yields the command id instead of
		// an exception.
		if("addView".equals(oper)){
			return "addView.submit";
		}else if("modifyView".equals(oper)){
			return "modifyView.submit";
		}else{
			return getCommandId();
		}
	}
	@Override
	public ICommandResult execute(Object formBean) throws QLVException {
		String oper = getOper();
		if(oper.equals("addView")){
			return add(formBean);
		}else if(oper.equals("modifyView")){
			return modify(formBean);
		}else{
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
	}
	/**
	 * @return 返回null表示要继续执行add操作，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkBeforeAdd(Session session,Object form, Object model){
		return null;
	}
	/**
	 * @return 返回null表示成功，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkAfterAdd(Session session,Object form, Object model){
		return null;
	}
	private ICommandResult add(Object form){
		Session session = null;
		try {
			session = getSession();
			// getSession turns every failure into null, so null here means no session could be
			// had; this is reported as the generic failure before any transaction begins.
			if(session==null){
				throw new Exception();		
			}
		} catch (Exception e1) {
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
		Transaction tr = session.beginTransaction();
		try {
			Object model = modelClass.newInstance();
			BeanUtils.copyProperties(model, form);
			ICommandResult result = null;
			result = doMoreWorkBeforeAdd(session,form, model);
			if(result != null){
				return result;
			}
			session.save(model);
			result = doMoreWorkAfterAdd(session, form, model);
			if(result != null){
				// An error from the after-add hook undoes the save through rollback; the finally
				// block still closes the session.
				tr.rollback();
				return result;
			}
			tr.commit();
		} catch (Exception e) {
			logger.error("",e);
			tr.rollback();
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		} finally{
			session.close();
		}
		return new OkErrorCommandResult(true,"");
	}
	/**
	 *在更新之前执行一些操作，一般可以相当于一个验证
	 * @return 返回null表示要继续执行更新操作，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkBeforeModify(Session session,Object form, Object model){
		return null;
	}
	/**
	 *在更新之前执行一些操作，一般可以相当于一个验证
	 * @return 返回null表示要继续执行更新操作，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkBeforeModify(Session session,Object form, Object model,Object originalModel){
		return this.doMoreWorkBeforeModify(session, form, model);
	}
	/**
	 * @return 返回null表示成功，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkAfterModify(Session session,Object form, Object model,Object originalModel){
		return this.doMoreWorkAfterModify(session, form, model);
	}
	/**
	 * @return 返回null表示成功，否则返回错误信息
	 */
	protected ICommandResult doMoreWorkAfterModify(Session session,Object form, Object model){
		return null;
	}
	private ICommandResult modify(Object form){
		Session session = null;
		Object id = null;
		try {
			session = getSession();
			if(session==null){
				throw new Exception();		
			}
			// Clearing drops any objects the session already tracks before the model is loaded and
			// saved.
			session.clear();
			id = getId(form);
			// getId returns null for a missing id, and also for a non-numeric id when stringId is
			// false, so such forms fail here without opening a transaction.
			if(id == null){
				throw new Exception();
			}
		} catch (Exception e1) {
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
		Transaction tr = session.beginTransaction();
		try {
			Object model = findById(id);
			// originalModel is a snapshot: the loaded values are copied into a fresh instance
			// before the form overwrites model, so hooks can compare old and new values.
			Object originalModel = modelClass.newInstance();
			BeanUtils.copyProperties(originalModel, model);
			BeanUtils.copyProperties(model, form);
			ICommandResult result = doMoreWorkBeforeModify(session, form, model, originalModel);
			if(result != null){
				return result;
			}
			session.saveOrUpdate(model);
			result = doMoreWorkAfterModify(session, form, model,originalModel);
			if(result != null){
				tr.rollback();
				return result;
			}
			tr.commit();
		} catch (Exception e) {
			tr.rollback();
			e.printStackTrace();
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}finally{
			session.close();
		}
		return new OkErrorCommandResult(true,"");
	}
	private Object getId(Object form){
		try {
			if(stringId){
				return BeanUtils.getProperty(form, "id");
			}
			// For example, "42" becomes Long 42, while "abc" makes the constructor throw
			// NumberFormatException, which the catch turns into null.
			return new Long(BeanUtils.getProperty(form, "id")); 
		} catch (Exception e) {
			return null;
		}
	}
	private Session getSession(){
		try {
			return HibernateSessionFactory.getSession();
		} catch (Exception e) {
			return null;
		}
	}

	private Object findById(Object id) throws Exception{
		// getMethod matches declared parameter types exactly, so the DAO must declare
		// findById(Long), or findById(String) when stringId is set; a findById(long) would not be
		// found.
		Method method = daoImpl.getClass().getMethod("findById", stringId?String.class:Long.class);
		return method.invoke(daoImpl, id);
	}
	public IViewCommand adaptToGwt() {
		ServerViewCommand  viewCommand = new  ServerViewCommand ();
		viewCommand.setAppendArgs(this.getAppendArgs());
		
		// The GWT copy is always marked as not a back command, whatever this command's own flag
		// is.
		viewCommand.setBackCommand(false);
		// The alias is evaluated now, so the copy reflects the current request's OPER or the
		// explicit alias.
		viewCommand.setCommandAlias(this.getCommandAlias());
		viewCommand.setCommandId(this.getCommandId());
		viewCommand.setCommandName(this.getCommandName());
		
		return viewCommand;
	}


}
