/*
 * Deletes the selected parameter rows one id at a time through ParameterTableBo. For each id it
 * parses the id as a long, loads the row and passes it to doMoreWorkBeforeDelete, which can stop
 * the whole run by returning a result; otherwise the row is deleted. A Hibernate session is opened
 * first and is only handed to that hook. Failures come back as an OkErrorCommandResult, and a full
 * run forwards to "openQuery".
 */
package com.briratra.idtv.common.web.parameterconfig;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.ForwardCommandResult;
import com.briratra.common.web.qlv.command.HibernateDeleteRowsCommand;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class DeleteParameterCommand extends HibernateDeleteRowsCommand
{
	
	private static Logger logger = Logger.getLogger(DeleteParameterCommand.class);
	/**   是否id字段类型为String  */
	private boolean stringId;
	
	/**
	 * Default confirmation text; the constructor always replaces it with its deleteinfo argument.
	 */
	private String deleteinfo = "您确认要删除吗";

	public String getDeleteinfo()
	{
		return deleteinfo;
	}

	public void setDeleteinfo(String deleteinfo)
	{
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
    /**
     * 构造函数
     * @param stringId
     * @param deleteinfo 要删除的描述信息
     */
	public DeleteParameterCommand(boolean stringId,String deleteinfo)
	{
		this.setDeleteinfo(deleteinfo);
		this.setCommandId("delete");
		this.setCommandName("删除");
		// Allows up to 100000 rows to be selected in one delete.
		this.setMaxSelectedRows(100000);
		this.stringId = stringId;
		// Shown as a toolbar button, not as a per-row link.
		this.setVisibleInTableRow(false);
		this.setVisibleInToolBar(true);
	}
	/**
	 * 执行操作 
	 */
	public ICommandResult execute(String[] ids) throws QLVException
	{
		
		Session session = null;
		try
		{
			session = getSession();
			// A null session is turned into an exception so that both ways of failing give the
			// same "try again later" result.
			if (session == null)
			throw new Exception();
		}
		catch (Exception e)
		{
			return new OkErrorCommandResult(false,
					getCommandName() + "操作失败，请稍候再试！");
		}
		try
		{
			for (int i = 0; i < ids.length; i++)
			{
				ParameterTableBo bo = new ParameterTableBo();
				// Long.parseLong throws NumberFormatException for a non-numeric id, which is
				// caught below and returned as an error.
				ParameterTable startModel = bo.findParameterById(Long.parseLong(ids[i]));
				ICommandResult command = doMoreWorkBeforeDelete(session, startModel);

				// A non-null hook result ends the loop at once, so ids earlier in the array are
				// already deleted.
				if (command != null)
				{
					return command;
				}
				new ParameterTableBo().deleteParameter(ids[i]);
			}
		}
		catch (NumberFormatException e)
		{
			logger.error("数字格式化异常",e);
			return new OkErrorCommandResult(false,e.getMessage());
		}
		catch (SQLException e)
		{
			logger.error(e.getMessage(),e);
			return new OkErrorCommandResult(false,
					getCommandName() +"删除参数失败！");
		}
		catch (AppException e)
		{
			logger.error(e.getMessage(),e);
			return new OkErrorCommandResult(false,
					getCommandName() +"删除参数失败！");
		}
		
		// Reached only when every id was deleted, and it reopens the query view.
		return new ForwardCommandResult("openQuery", null);
	}

	/**
	 * Hook for subclasses: return null to let the delete go ahead, or a result to refuse it.
	 */
	protected ICommandResult doMoreWorkBeforeDelete(Session session, Object model)
	{
		return null;

	}

	protected void doMoreWorkAfterDelete(Session session, Object model)
	{

	}

	protected ICommandResult doMoreWorkAfterDeleteSuccess(Session session, List deleteList)
	{
		return null;

	}

	protected void doMoreWorkAfterDeleteFinished(Session session, String ids[], List deleteList, boolean success)
	{

	}
	
	/**
	 * Any exception from the session factory becomes null, which execute reports as a failure.
	 */
	private Session getSession()
	{
		try
		{
			return HibernateSessionFactory.getSession();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
