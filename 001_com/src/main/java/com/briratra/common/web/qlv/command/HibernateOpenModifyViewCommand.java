/*
 * Loads the single selected record through a DAO's findById, called by reflection, and forwards it
 * to QLV_COMMON_VIEW in modify mode. execute checks that a Hibernate session is available and
 * loads the bean for the first id. It then passes an argument map with OPER set to modifyView
 * through three overridable steps: putParameter adds arguments, convertToForm may replace the
 * bean, and processCommandResult may adjust the final ForwardCommandResult.
 * HibernateOpenViewCommand uses that last hook to switch the mode to view.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.view.impl.ViewModel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * 使用Hibernate的修改数据命令
 *
 */
public class HibernateOpenModifyViewCommand extends AbstractTableCommand
{
    /**
     * Shared view model; each execute sets its dataBean to the loaded record.
     */
    private ViewModel viewModel;
    /**
     * 用于实现获取该数据的Hibernate实现类
     * 该类建议继承BaseHibernateDaoImpl
     */
    private Object daoImpl;
    /**
     * 如果表格Row数据的ID对应的类型为String类型时,设为true
     */
    private boolean stringId = false;

    public HibernateOpenModifyViewCommand(ViewModel viewModel,Object daoImpl)
    {
        this(viewModel,daoImpl,false);
    }


    /**
     * @param viewModel
     * @param daoImpl 如果表格Row数据的ID对应的类型为Long类型的时候会进行Long类型转换，
     *                否则为String类型
     */
    public HibernateOpenModifyViewCommand(ViewModel viewModel,Object daoImpl,boolean stringId)
    {
        this.setCommandId("modifyView");
        this.setCommandName("修改");
        this.viewModel = viewModel;
        this.daoImpl = daoImpl;
        this.stringId = stringId;
        this.setVisibleInTableRow(false);
        this.setVisibleInToolBar(true);
    }

    /**
     * 执行命令
     */
    public ICommandResult execute(String[] ids) throws QLVException
    {
        Map<String,Object> args = new HashMap<String,Object>();
        Session session = null;
        Object dataBean = null;
        try
        {
            session = getSession();
            if(session == null)
                throw new Exception();
            // Clearing before and after the lookup empties this session's cache around findById.
            session.clear();
            // Only ids[0] is used; a null or empty array throws here and ends in the failure
            // result, as does a lookup returning null.
            dataBean = findById(ids[0]);
            session.clear();
            if(dataBean == null)
                throw new Exception();
        }
        catch(Exception e)
        {
            return new OkErrorCommandResult(false, this.getCommandName()+"操作失败，请稍候再试！");
        }

        
        args.put("OPER","modifyView");
        // putParameter runs before convertToForm, so arguments it adds are built before the bean
        // is converted.
        putParameter(args);
        dataBean = convertToForm(dataBean);
        viewModel.setDataBean(dataBean);
        return processCommandResult(new ForwardCommandResult("QLV_COMMON_VIEW", viewModel, args));
    }
    
    
    protected void putParameter(Map<String,Object> args)
    {
        
    }
    
    protected Object convertToForm(Object dataBean)
    {
        return dataBean;
    }

    protected ForwardCommandResult processCommandResult(ForwardCommandResult result)
    {
        return result;
    }

    public ViewModel getViewModel()
    {
        return viewModel;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }
    
    /**
     * 通过反射调用的Dao's Method findById(id) 
     * @param id
     * @return Object
     * @exception Exception
     */
    private Object findById(String id) throws Exception
    {
        // With stringId false the id text is parsed to Long, so a non-numeric id fails the lookup
        // and gives the failure result.
        Method method = daoImpl.getClass().getMethod("findById", new Class[]{stringId?String.class:Long.class});
        return method.invoke(daoImpl, new Object[]{stringId?(Object)id:new Long(id)});
    }
    
    private Session getSession()
    {
    	try
    	{
        	return HibernateSessionFactory.getSession();
    	}
    	catch(Exception e)
    	{
    		return null;
    	}
    }
}
