/*
 * Deletes the selected table rows inside one Hibernate transaction, calling findById and delete on
 * a DAO object through reflection. execute opens a session from HibernateSessionFactory and loads
 * each id. Around each delete it calls overridable hooks; a before-hook or the after-success hook
 * may return a result, which rolls the whole transaction back and is returned instead. Any
 * exception also rolls back and yields a failed OkErrorCommandResult, while the finished hook and
 * the session close run on every path once the transaction has begun. stringId chooses whether ids
 * are passed as String or parsed to Long.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 使用Hibernate删除表格中选中的记录的命令
 * 默认要求删除的ID对应功表格Model的ID值
 */
public class HibernateDeleteRowsCommand extends AbstractTableCommand
{
    /**
     * 日志
     */
    private static Logger logger = Logger.getLogger(HibernateDeleteRowsCommand.class);
    /**
     * 用于实现删除操作的Hibernate实现类
     * 该类建议继承BaseHibernateDaoImpl
     */
    private Object daoImpl;
    /**
     * 如果表格Row数据的ID对应的类型为String类型时,设为true
     */
    private boolean stringId;
    /**
     * 删除确认提示信息
     */
    private String deleteinfo="您确认要删除吗";
	    /**
	 * 返回删除确认提示信息
	 * @return
	 */
	public String getDeleteinfo() {
			return deleteinfo;
		}
	/**
	 * 设置删除确认提示信息
	 * @param deleteinfo
	 */
	public void setDeleteinfo(String deleteinfo) {
			this.deleteinfo = deleteinfo;
		
		}

	public boolean isStringId()
    {
        return stringId;
    }

    public void setStringId(boolean stringId)
    {
        this.stringId = stringId;
    }

    public void setDaoImpl(Object daoImpl)
    {
        this.daoImpl = daoImpl;
    }
    /**
     * 空的构造函数
     */
    public HibernateDeleteRowsCommand()
    {
        // daoImpl stays null here and stringId false, so setDaoImpl must be called first;
        // reflection on a null daoImpl throws inside execute's try and ends in the failure result.
        this.setCommandName("删除");
        this.setCommandId("delete");
        this.setVisibleInTableRow(false);
        this.setVisibleInToolBar(true);
        // Allows up to 100000 selected rows per delete.
        this.setMaxSelectedRows(100000);
    }
    /**
     * @param daoImpl 表格Row数据的ID会进行Long类型转换
     */
    public HibernateDeleteRowsCommand(Object daoImpl)
    {
        // Ids are parsed as Long.
        this(daoImpl,false);
    }
    /**
     * @param daoImpl daoImpl 如果表格Row数据的ID对应的类型为String类型时,设为true
     */
    public HibernateDeleteRowsCommand(Object daoImpl,boolean stringId)
    {
        this.setCommandId("delete");
        this.setCommandName("删除");
        this.setMaxSelectedRows(100000);
        
        this.daoImpl = daoImpl;
        /**
         * daoImpl 如果表格Row数据的ID对应的类型为String类型时,设为true
         */
        this.stringId = stringId;
        this.setVisibleInTableRow(false);
        this.setVisibleInToolBar(true);
    }
    /**
     * @param daoImpl 如果表格Row数据的ID对应的类型为String类型时,设为true
     * @param deleteinfo 删除确认提示信息
     */
    public HibernateDeleteRowsCommand(Object daoImpl,boolean stringId,String deleteinfo)
    {
    	// Only this constructor replaces the default confirmation text.
    	this.setDeleteinfo(deleteinfo);
    	
        this.setCommandId("delete");
        this.setCommandName("删除");
        this.setMaxSelectedRows(100000);
        
        this.daoImpl = daoImpl;
        /**
         * daoImpl 如果表格Row数据的ID对应的类型为String类型时,设为true
         */
        this.stringId = stringId;
        this.setVisibleInTableRow(false);
        this.setVisibleInToolBar(true);
    }   
    
    /**
     * Hook called before each delete with the loaded model; a non-null result rolls back
     * everything deleted so far and is returned.
     */
    protected ICommandResult doMoreWorkBeforeDelete(Session session,Object model)
    {
        return null;
    }
    
    /**
     * Hook called after each delete, still inside the open transaction.
     */
    protected void doMoreWorkAfterDelete(Session session,Object model)
    {
        
    }
    
    /**
     * Hook called once after the loop with every deleted model; a non-null result rolls back and
     * is returned instead of committing.
     */
    protected ICommandResult doMoreWorkAfterDeleteSuccess(Session session,List<Object> deleteList)
    {
        return null;
    }
    
    /**
     * Hook called from finally with the requested ids, the models deleted and the deleteSuccess
     * flag, which is false after an exception or an after-success veto.
     */
    protected void doMoreWorkAfterDeleteFinished(Session session,String[] ids, List<Object> deleteList,boolean deleteSuccess)
    {
        
    }

    /**
     * 执行命令
     */
    public ICommandResult execute(String[] ids) throws QLVException
    {
        Session session = null;
        try
        {
            session = getSession();
            // A null session, whether getSession swallowed an error or the factory returned none,
            // ends in the same failure result.
            if(session == null)
                throw new Exception();
            // clear() evicts the objects cached in this session before the transaction starts.
            session.clear();
        }
        catch(Exception e)
        {
            return new OkErrorCommandResult(false, this.getCommandName()+"操作失败，请稍候再试！");
        }
        Transaction tr = session.beginTransaction();
        List<Object> deleteList = new ArrayList<Object>();
        boolean deleteSuccess = true;

        try
        {
            for (int i = 0; i < ids.length; i++)
            {
                //删除ID对应对象
                Object model = this.findById(ids[i]);
                // Ids whose lookup returns null are skipped without error.
                if (model != null)
                {
                    ICommandResult result = doMoreWorkBeforeDelete(session,model);
                    if(result != null)
                    {
                        tr.rollback();
                        return result;
                    }
                    this.delete(model);
                    deleteList.add(model);
                    doMoreWorkAfterDelete(session,model);
                }
            }
            ICommandResult result = doMoreWorkAfterDeleteSuccess(session,deleteList);
            if(result!= null)
            {
                deleteSuccess = false;
                tr.rollback();
                return result;
            }
            // Commit happens only after every id has been processed and no hook has vetoed.
            tr.commit();
        }
        catch (Exception e)
        {
            // A bad id, such as non-numeric text when stringId is false, fails in new Long and
            // lands in this rollback.
            tr.rollback();
            logger.warn("", e);
            deleteSuccess = false;
            return new OkErrorCommandResult(false, this.getCommandName()+"操作失败，请稍候再试！");
        }
        finally
        {
            // Runs on every return after beginTransaction, including the early hook returns above.
            doMoreWorkAfterDeleteFinished(session,ids,deleteList,deleteSuccess);
            if(session != null && session.isOpen())
                session.close();
        } //end tryCatch
        // Reached only after a commit; an empty ids array also ends here, having committed
        // nothing.
        return new OkErrorCommandResult(true, "");
    }

    ///////////////////////////////////////////////////////////

    /**
     * 通过反射调用的Dao's Method findById(id) 
     * @param id
     * @return Object
     * @exception Exception
     */
    private Object findById(String id) throws Exception
    {
        // getMethod finds only a public findById whose parameter is exactly String or Long; the id
        // is passed unchanged or converted, so "42" becomes Long 42.
        Method method = daoImpl.getClass().getMethod("findById", new Class[]{stringId?String.class:Long.class});
        return method.invoke(daoImpl, new Object[]{stringId?(Object)id:new Long(id)});
    }

    /**
     * 通过反射调用的Dao's Method delete(Object data) 
     * @param data
     * @exception Exception
     */
    private void delete(Object data) throws Exception
    {
        // The parameter type is the model's runtime class, so the DAO needs a public delete
        // declared with exactly that type.
        Method method = daoImpl.getClass().getMethod("delete", new Class[]{data.getClass()});
        method.invoke(daoImpl, new Object[]{data});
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
