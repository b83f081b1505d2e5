/*
 * Business layer for role-to-data-group relations. Each public method opens its own DAOTransaction
 * from UtilDAO, turns off auto-commit, hands the work to a DataGroupRoleRelationDAO and commits.
 * On SQLException or AppException the shared catch helpers log through ExceptionLog, roll back and
 * rethrow as an AppException carrying the log id. addGRRelation replaces all of a role's relations
 * inside one transaction, so a failure part way leaves the previous set in place.
 */
package com.briratra.idtv.common.web.datapower.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.datapower.DataGroupRoleRelation;
import com.briratra.idtv.common.web.datapower.dao.DataGroupRoleRelationDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class DataGroupRoleRelationBO {
	private static Logger logger = Logger.getLogger(DataGroupRoleRelationBO.class);
	private DataGroupRoleRelationDAO dao = new DataGroupRoleRelationDAO();
	/**
	 * Always ends by throwing. It logs under errcode with a "!" prefix and rolls back dt. If the
	 * rollback itself fails, it logs a second entry linked to the first log id. It then throws an
	 * AppException carrying the latest log id.
	 */
	protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException
	{
		
		long logId = ExceptionLog.log(new ExceptionLogArg( new StringBuilder("!").append(errcode).toString(), this.getClass().getName(), funcname, "",null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId=ExceptionLog.log(new ExceptionLogArg("!datagroupRoleRelation.db.rollback.failure", this.getClass().getName(), funcname, "",null), e1,logId);		
		}
		logger.error("",e);
		throw new AppException(logId);
		
	}
	
	/**
	 * Unlike the overload above, this one neither rolls back nor throws, so the caller must throw
	 * the returned exception and deal with any transaction itself.
	 */
	protected AppException catchSqlException(SQLException e, String errcode, String funcname)
	{
		logger.error("",e);
		long logId = ExceptionLog.log(new ExceptionLogArg(new StringBuilder("!").append(errcode).toString(), this.getClass().getName(), funcname, "",null), e);
		return new AppException(logId);
	}
	
	
	/**
	 * Logs under the fixed code System.db.deny and also sets that code on the returned exception,
	 * which the caller must throw.
	 */
	protected AppException catchDataAccessException(DataAccessException e , String funcname) throws AppException
	{
		logger.error("",e);
		long logId =ExceptionLog.log(new ExceptionLogArg("!System.db.deny", this.getClass().getName(), funcname, "",null), e);			
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}
	
	
	/**
	 * Uses the same log, rollback and rethrow sequence as catchSqlException, but the log key comes
	 * from the caught exception's own code, and the new AppException keeps that code.
	 */
	protected void  catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException
	{
		long logId = ExceptionLog.log(new ExceptionLogArg( new StringBuilder("!").append(e.getErrCode()).toString(), this.getClass().getName(), funcname, "",null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId=ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", this.getClass().getName(), funcname, "",null), e1,logId);
		}
		logger.error("",e);
		throw new AppException(logId,e.getErrCode());
	}
	/**
	 * 查询全部角色数据组关系
	 * 
	 * @throws SQLException
	 * @throws AppException
	 */

	public List<DataGroupRoleRelation> queryAll() throws SQLException, AppException {
		DAOTransaction dt = null;
		try { 
			// Even this read runs in an explicit transaction and is committed, the same sequence
			// the write methods use.
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			List<DataGroupRoleRelation> result = dao.queryAll(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {	
			// catchSqlException always throws, so this return is never reached and only satisfies
			// the compiler.
			catchSqlException(e, dt, "GRRelation.queryAll","queryAllGRRelation");			
			return null;
		}  catch (AppException e) {			
			catchAppException(e,dt,"queryAllGRRelation");
			return null;
		}
	}

	/**
	 * 增加角色数据组关系
	 * 
	 * @param GRRelation
	 * @throws SQLException
	 * @throws AppException
	 */
	public void addDataGroupRoleRelation( DataGroupRoleRelation GRRelation) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.addGRRelation(dt, GRRelation);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "GRRelation.addGRRelation","addGRRelation");		
		}  catch (AppException e) {
			catchAppException(e,dt,"addGRRelation");
		}
	}

	/**
	 * 删除角色数据组关系
	 * 
	 * @param id
	 * @throws SQLException
	 * @throws AppException
	 */
	public void deleteDataGroupRoleRelation(String  id) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.deleteGRRelation(dt, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "GRRelation.delete","deleteGRRelation");	
		}  catch (AppException e) {
			catchAppException(e,dt,"deleteGRRelation");
		}
	}
	/**
	 * 根据ID更新角色数据组关系
	 * 
	 * @param GRRelation
	 * @throws SQLException
	 * @throws AppException
	 */
	public void updateDataGroupRoleRelation( DataGroupRoleRelation GRRelation) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.updateGRRelation(dt, GRRelation);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "GRRelation.updateDataGroupRoleRelation","updateDataGroupRoleRelation");			
		}  catch (AppException e) {
			catchAppException(e,dt,"updateDataGroupRoleRelation");
		}
	}
	/**
	 * 为角色添加数据组
	 * 
	 * @param id 角色ID 
	 * @param treevalue 角色有区域权限的树值
	 * @throws AppException 
	 */
	public void addGRRelation(String id,String treevalue) throws AppException{
		DataGroupRoleRelation GRRelation;
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Both | and , act as separators. For example, "0|12,15|" becomes "0,12,15," and
			// splits to [0, 12, 15], because split drops trailing empty strings. 0 is then
			// skipped, and groups 12 and 15 are added.
			String joinedIds=treevalue.replace("|", ",");
			String [] ids=joinedIds.split(",");
			//删除该角色下原有的所有关系
			dao.deleteGRRelationforRole(dt, id);
			//根据选择的新值重新添加该角色对应的数据组（以0开头的值和空值不添加）
			for(String groupId:ids){
				// Blank entries and entries starting with "0" are skipped; any other entry must
				// parse as a long, or NumberFormatException escapes after rollback.
				if(!groupId.startsWith("0")&&!StringUtils.isBlank(groupId)){
					// Each kept entry gets a new id from queryMaxId inside the same transaction,
					// after the delete and any earlier inserts. The role id is parsed here, once
					// per row, so a non-numeric role id fails only if at least one entry survives
					// the filter. If none survives, the role is simply left with no relations.
					GRRelation= new DataGroupRoleRelation();
					GRRelation.setId(dao.queryMaxId(dt));
					GRRelation.setGroupId(Long.parseLong(groupId));
					GRRelation.setRoleId(Long.parseLong(id));
					dao.addGRRelation(dt, GRRelation);
				}
			}
			// One commit covers the delete and all inserts together, and an exception before this
			// point rolls back both.
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "GRRelation.addGRRelation","addGRRelation");			
		}  catch (AppException e) {
			catchAppException(e,dt,"addGRRelation");
		}  catch (NumberFormatException e) {
			try {
				UtilDAO.rollback(dt);
			} catch (Exception e1) {
				logger.error("",e1);
			}
			throw e;
		}
	}
}
