/*
 * Business layer for rights management, covering functions, service roles, personnel roles, the
 * links between them, and operators. Each method except the function methods that take no
 * transaction and the two list-layout helpers opens a DAOTransaction from UtilDAO and hands it to
 * every DAO call it makes. Writes turn off auto-commit, run all their DAO steps, then call
 * UtilDAO.commitTransaction. Reads hand the DAO result straight back and close the connection in a
 * finally block. Any SQLException, DataAccessException or AppException is logged through
 * ExceptionLog by one of the catch helpers, and the caller receives an AppException that carries
 * the log id.
 */
package com.briratra.common.web.rights.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralBO;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.common.web.rights.dao.OperatorDAO;
import com.briratra.common.web.rights.dao.PersonnelRoleDAO;
import com.briratra.common.web.rights.dao.PersonnelServiceDAO;
import com.briratra.common.web.rights.dao.ServiceFuncDAO;
import com.briratra.common.web.rights.dao.ServiceRoleDAO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.PersonnelRoleSModel;
import com.briratra.common.web.rights.model.PersonnelServiceSModel;
import com.briratra.common.web.rights.model.ServiceFuncSModel;
import com.briratra.common.web.rights.model.ServiceRoleSModel;
import com.briratra.common.web.util.FunctionContext;
import com.briratra.common.web.util.Page;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

import sitech.www.frame.util.DataAccessException;

/**
 * Has no fields, so each call builds its own DAO objects and transaction and nothing is shared
 * between calls. The five protected catch helpers at the top are the only error path the public
 * methods use.
 */
public class RoleInfoBO extends GeneralBO{
    
    /**
     * 处理sql异常
     */
    protected void catchSqlException(SQLException e,DAOTransaction dt,String errcode,String funcname) throws AppException {
        
        // The log key is the caller's error code with "!" in front, the same form as the fixed
        // rollback key below. For example, errcode "rights.operator.add.failure" is logged as
        // "!rights.operator.add.failure".
        long logId = ExceptionLog.log(
                new ExceptionLogArg("!" + errcode, this.getClass()
                        .getName(), funcname, "", null), e);
        try {
            // The rollback comes after the failure is logged, so the original error is recorded
            // even if the rollback fails as well.
            UtilDAO.rollback(dt); // 回滚事务
        } catch (Exception e1) {
            // Passing the earlier logId links the rollback failure to the first entry. logId is
            // then replaced, so the thrown exception points at the rollback entry rather than the
            // original one.
            logId = ExceptionLog.log(new ExceptionLogArg(
                    "!spms.db.rollback.failure", this.getClass().getName(),
                    funcname, "", null), e1, logId);
        }
        e.printStackTrace();
      // Always throws, so write methods can call this in a catch block without a throw statement
      // and control never returns to them.
      throw new AppException(logId);
    }
    
    /**
     * 处理sql异常，无事务回滚操作
     */
    protected AppException catchSqlException(SQLException e,String errcode,String funcname) {
        e.printStackTrace();
        // Unlike the overload above, this one does no rollback and returns the exception instead
        // of throwing it. Read methods write "throw this.catchSqlException(...)" so that Java can
        // see the catch branch ends.
        long logId = ExceptionLog.log(
                new ExceptionLogArg("!" + errcode,
                        this.getClass().getName(), funcname, "", null),
                e);
        // The AppException carries only the log id and no error code, while the
        // DataAccessException helpers also set "System.db.deny".
        return new AppException(logId);
    }
    /**
     * 数据库操作异常
     * @param e
     * @return
     * @throws AppException
     */
    protected AppException catchDataAccessException(DataAccessException e,String funcname)
    throws AppException {
        e.printStackTrace();
        // Every DataAccessException is logged under the fixed key "!System.db.deny", whatever the
        // caller was doing, and only funcname tells the entries apart.
        long logId = ExceptionLog.log(
                new ExceptionLogArg("!System.db.deny", this.getClass().getName(),funcname,"", null), e);
        AppException appe=new AppException(logId);
        // The error code is set without the "!" that the log key uses.
        appe.setErrCode("System.db.deny");
        return appe;
    }
    /**
     * 系统异常,有事务回滚操作
     * @param e
     * @param dt
     * @return
     * @throws AppException
     */
    protected AppException catchDataAccessException(DataAccessException e,DAOTransaction dt,String funcname)
    throws AppException {
        e.printStackTrace();
        long logId = ExceptionLog.log(
                new ExceptionLogArg("!System.db.deny", this.getClass().getName(),
                        funcname, "", null), e);
        // The exception is built before the rollback, so it keeps the first log id even when a
        // rollback failure is logged afterwards and logId changes. The SQLException overload above
        // behaves the other way.
        AppException appe=new AppException(logId);
        appe.setErrCode("System.db.deny");
        try {
            UtilDAO.rollback(dt); // 回滚事务
        } catch (Exception e1) {
            logId = ExceptionLog.log(new ExceptionLogArg(
                    "!spms.db.rollback.failure", this.getClass().getName(),
                    funcname, "", null), e1, logId);
        }
        // Returned rather than thrown; the only caller here, getOperatorTotalRowCount, throws it
        // itself.
        return appe;
    }
    
    /**
     * 处理应用异常
     */
    protected void catchAppException(AppException e,DAOTransaction dt,String funcname) throws AppException {
        // The log key is taken from the incoming exception's own error code, so an AppException
        // raised by a DAO keeps its code in the log.
        long logId = ExceptionLog.log(
                new ExceptionLogArg("!" + e.getErrCode(), this.getClass()
                        .getName(), funcname, "", null), e);
        try {
            UtilDAO.rollback(dt); // 回滚事务
        } catch (Exception e1) {
            logId = ExceptionLog.log(new ExceptionLogArg(
                    "!spms.db.rollback.failure", this.getClass().getName(),funcname, "", null), e1, logId);
        }
        e.printStackTrace();
        // Rethrows with both the new log id and the original error code, so callers can still
        // branch on the code set by the failing DAO.
        throw new AppException(logId,e.getErrCode());
    }
    
    /**
     * 添加信息
     */
    public void addFunction(FunctionSModel fsm) throws AppException
    {
            // FunctionContext is updated before the Rights hash. If FunctionContext.add throws,
            // the hash is not touched.
            FunctionContext.add(fsm);   
            // Keyed by the function code taken from the model, which registers the function with
            // the Rights lookup as well as FunctionContext.
            Rights.setFunc_hash(fsm.getFunc_code(),fsm);
    }
    
    //按编号查找信息
    public FunctionSModel queryFunction(String func_code) throws AppException
    {
            // Read straight from FunctionContext; no DAOTransaction is opened, so there is nothing
            // to close here.
            return FunctionContext.query(func_code);
    }
    public List<FunctionSModel> queryFunctionAll() throws AppException{
               // Like queryFunction, this needs no transaction.
               return FunctionContext.queryAll();
           }
        //根据状态查询信息
    public List<FunctionSModel> queryFunctionAll(String status) throws AppException{
     // Filters in memory over the full FunctionContext list rather than querying by status.
     List<FunctionSModel> funcModelList=FunctionContext.queryAll();
     List<FunctionSModel> resultList=new ArrayList<FunctionSModel>();
     if(funcModelList!=null&&funcModelList.size()>0){
         for(FunctionSModel model:funcModelList){
             // Models with a null or blank status are skipped, so they never match, even when
             // status itself is blank.
             if(!StringUtils.isBlank(model.getStatus())){
                 // Exact, case-sensitive match. A null status argument matches nothing, because
                 // equals(null) is false, and the result is an empty list.
                 if(model.getStatus().equals(status)){
                     resultList.add(model);
                 }
             }
         }
         // Both branches return the same list, which is empty rather than null when
         // FunctionContext has no functions or none match.
         return resultList;
     }
     else{
         return resultList;
     }
    }
    
    //根据角色和状态查询信息
    public List<FunctionSModel> queryFunctionAll(String service_role_code,String status) throws AppException{
        
        DAOTransaction dt = null;
        List<FunctionSModel> funcModelList=null;
            try{
                // Unlike the other function queries, this overload filters by service role in the
                // database and so needs a connection.
                dt = UtilDAO.getDAOTransaction();
                // Nothing is written, so auto-commit is left as it is and no commit is made.
                funcModelList=FunctionContext.queryAll(dt,service_role_code,status);
                }catch(SQLException e){
                    // No rollback is attempted, because the non-transaction overload is used.
                    throw this.catchSqlException(e, "rights.func.query.failure", "queryFunctionAll(String service_role_code,String status)");
                }catch(DataAccessException e){
                    throw this.catchDataAccessException(e, "queryFunctionAll(String service_role_code,String status)");
                }
                finally{
                    try{
                        // Errors from closing are swallowed so they cannot replace a result or an
                        // exception already on its way out. A null dt, left when getDAOTransaction
                        // itself failed, is passed on as is.
                        UtilDAO.closeConnection(dt);
                    }catch(Exception ex){}
                }
                // Reached only when no exception was thrown.
                return funcModelList;
    }
    
    //添加服务角色
    public void addServiceRoleByParent(ServiceRoleSModel ssm) throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
        DAOTransaction dt = null;
        String func_code = "";
        try{
            dt = UtilDAO.getDAOTransaction();
            // With auto-commit off, the code lookup and the insert below run in one transaction.
            // The catch helpers can then roll back both if either fails.
            dt.getConnection().setAutoCommit(false);
            // The new role's code comes from getMaxFunc_Code for the parent, read on the same
            // connection as the insert. Any code already set on ssm is overwritten at the next
            // line.
            func_code = fd.getMaxFunc_Code(dt,ssm.getParent_code());
            ssm.setService_role_code(func_code);
            fd.add(dt, ssm);
            
            // Committed only after both steps succeed. An AppException from the DAO goes to
            // catchAppException, which rolls back and rethrows.
            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            // catchSqlException always throws, so nothing after this block runs on failure.
            this.catchSqlException(e,dt, "rights.servicerole.add.failure","addServiceRoleByParent");
        }catch (AppException e) {
            this.catchAppException(e, dt,"addServiceRoleByParent");
        }
}    
    //修改服务信息
    public void updateServiceRole(ServiceRoleSModel ssm) throws AppException{
                ServiceRoleDAO fd = new ServiceRoleDAO();
                DAOTransaction dt = null;
                try {
                    dt = UtilDAO.getDAOTransaction();
                    dt.getConnection().setAutoCommit(false);
                    // The whole model goes to the DAO; which columns change is decided there.
                    fd.update(dt, ssm);
                    UtilDAO.commitTransaction(dt);
                } catch (SQLException e) {
                    this.catchSqlException(e,dt, "rights.servicerole.update.failure","updateServiceRole");
                }catch (AppException e) {
                    this.catchAppException(e, dt,"updateServiceRole");
                }
    }
    
    //删除服务信息
    public void deleteServiceRoleBatch(String service_role_code_batch) throws AppException {
    	
        // The batch is "|"-separated. StringTokenizer drops empty tokens, so "A||B" deletes A and
        // B, and an empty string deletes nothing but still commits.
        StringTokenizer st = new StringTokenizer(service_role_code_batch,"|");
        DAOTransaction dt = null;
        ServiceRoleDAO fd = new ServiceRoleDAO();
        ServiceFuncDAO sfd = new ServiceFuncDAO();
        PersonnelServiceDAO psd = new PersonnelServiceDAO();
        try {
            dt = UtilDAO.getDAOTransaction();
            // All codes in the batch share one transaction: a failure on any code rolls back the
            // deletes already made for earlier codes.
            dt.getConnection().setAutoCommit(false);
            
            while (st.hasMoreTokens()) {
                String service_role_code = st.nextToken();
                // For each code, the role row is deleted, then its function links, then its
                // personnel links. All three are done before the next code is read.
                fd.delete(dt, service_role_code);
                sfd.deleteByRoleCode(dt, service_role_code);
                psd.deleteByServiceRoleCode(dt, service_role_code);
            }
            // One commit covers the whole batch.
            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt,"rights.servicerole.delete.failure","deleteServiceRoleBatch");
        }catch (AppException e) {
            this.catchAppException(e, dt,"deleteServiceRoleBatch");
        }
    }
    
    //按编码查询服务信息
    public ServiceRoleSModel queryServiceRole(String service_role_code) throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            // The DAO result is returned as is; the finally block still closes the connection
            // after the return value is computed.
            return fd.query(dt, service_role_code);
        } catch (SQLException e) {
            throw this.catchSqlException(e, "rights.servicerole.query.failure","queryServiceRole");
        }catch(DataAccessException e){
            throw this.catchDataAccessException(e, "queryServiceRole");
        }
        finally{
            try{
            // Same close-and-swallow pattern as every read method.
            UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
    //查找全部服务信息
    public List<ServiceRoleSModel> queryServiceRoleAll() throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            // Same error codes as queryServiceRole. Only the funcname string tells the log entries
            // apart.
            return fd.queryAll(dt);
        } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.servicerole.query.failure","queryServiceRoleAll()");
        }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryServiceRoleAll()");
        }finally{
            try{
            UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
  //根据状态查找信息
    public ArrayList<ServiceRoleSModel> queryServiceRoleAll(String status) throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            // Filters by status in the database through the DAO, unlike queryFunctionAll(String),
            // which filters in memory.
            return fd.queryAll(dt,status);
        } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.servicerole.query.failure","queryServiceRoleAll(String status)");
        }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryServiceRoleAll(String status)");
        }finally{
            try{
                UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
  //根据角色编号和状态查找关联的角色编号
    public ArrayList queryServiceRoleAll(String personnel_role_code,String status) throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            // Returns a raw ArrayList; its element type is set by ServiceRoleDAO.queryAll.
            return fd.queryAll(dt,personnel_role_code,status);
        } catch (SQLException e) {
            throw this.catchSqlException(e, "rights.servicerole.query.failure","queryServiceRoleAll(String personnel_role_code,String status)");
        }catch(DataAccessException e){
            throw this.catchDataAccessException(e, "queryServiceRoleAll(String personnel_role_code,String status)");
        }
        finally{
            try{
                UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
  //根据角色编号查找关联的角色编号
    public ArrayList queryServiceRoleAllByPersonnelRoleCode(String personnel_role_code) throws AppException
    {
        ServiceRoleDAO fd = new ServiceRoleDAO();
         DAOTransaction dt = null;
         try{
             dt = UtilDAO.getDAOTransaction();
             // Takes no status, so the DAO applies no status filter.
             return fd.queryAllByPersonnelRolCode(dt,personnel_role_code);
         } catch (SQLException e) {
             // The logged funcname is the text "queryServiceRoleAll(String
             // personnel_role_code,String status)", so log entries from this method carry that
             // name.
             throw this.catchSqlException(e, "rights.servicerole.query.failure","queryServiceRoleAll(String personnel_role_code,String status)");
         }catch(DataAccessException e){
             throw this.catchDataAccessException(e, "queryServiceRoleAll(String personnel_role_code,String status)");
         }
         finally{
             try{
                 UtilDAO.closeConnection(dt);
             }catch(Exception ex){}
         }
    }
    //添加角色
    public void addPersonnelRoleByParent(PersonnelRoleSModel psm) throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        DAOTransaction dt = null;
        String func_code = "";
        try{
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);
            // Same pattern as addServiceRoleByParent: the code from getMaxFunc_Code for the parent
            // replaces any code already on psm before the insert.
            func_code = fd.getMaxFunc_Code(dt,psm.getParent_code());
            psm.setPersonnel_role_code(func_code);
            fd.add(dt, psm);
            UtilDAO.commitTransaction(dt);
        }catch (SQLException e) {
            this.catchSqlException(e, dt,"rights.personnelrole.add.failure","addPersonnelRoleByParent");
        }catch (AppException e) {
            this.catchAppException(e, dt,"addPersonnelRoleByParent");
        }
}    
    //修改角色信息
    public void updatePersonnelRole(PersonnelRoleSModel psm) throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        OperatorDAO operatorDAO = new OperatorDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);
            // The role update and the operator update below run in one transaction, so either both
            // are committed or both are rolled back.
            fd.update(dt, psm);
            // Passes the role's code and new name to OperatorDAO.updatePersonnelName, so the name
            // stored for operators is changed in the same commit as the role itself.
            operatorDAO.updatePersonnelName(dt, psm.getPersonnel_role_code(), psm.getPersonnel_role_name());
            UtilDAO.commitTransaction(dt);
        }catch (SQLException e) {
            this.catchSqlException(e, dt,"rights.personnelrole.update.failure","updatePersonnelRole");
        }catch (AppException e) {
            this.catchAppException(e, dt,"updatePersonnelRole");
        }
}
    
    public void deletePersonnelRoleBatch(String personnel_role_code_batch) throws AppException {
            // Same "|" tokenizing as the other batch methods: empty tokens are skipped and an
            // empty batch commits with no changes.
            StringTokenizer st = new StringTokenizer(personnel_role_code_batch,"|");
         DAOTransaction dt = null;
         PersonnelRoleDAO fd = new PersonnelRoleDAO();
         PersonnelServiceDAO psd = new PersonnelServiceDAO();
         OperatorDAO operatorDAO = new OperatorDAO();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
             String func_code ;
             while (st.hasMoreTokens()) {
                 func_code = st.nextToken();
                 // For each code, the role row is deleted, then its service links, then the
                 // OperatorDAO.clearPersonnelInfo step, all in the batch's single transaction.
                 fd.delete(dt, func_code);
                 psd.deleteByPersonnelRoleCode(dt, func_code);
                   // A failure here also undoes the role and link deletes already made in this
                   // batch.
                   operatorDAO.clearPersonnelInfo(dt, func_code);
                 }
            
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
             this.catchSqlException(e, dt,"rights.personnelrole.delete.failure","deletePersonnelRoleBatch");
         }catch (AppException e) {
             this.catchAppException(e, dt,"deletePersonnelRoleBatch");
         }
    }
    
    //按编码查询记录信息
    public PersonnelRoleSModel queryPersonnelRole(String personnel_role_code) throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            return fd.query(dt, personnel_role_code);
        } catch (SQLException e) {
            throw this.catchSqlException(e, "rights.personnelrole.query.failure","queryPersonnelRole");
        }catch(DataAccessException e){
            throw this.catchDataAccessException(e, "queryPersonnelRole");
        }
        finally{
            try{
            UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
    //查找全部角色信息
    public ArrayList queryPersonnelRoleAll() throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            return fd.queryAll(dt);
        } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.personnelrole.query.failure","queryPersonnelRoleAll()");
        }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryPersonnelRoleAll()");
        }
        finally{
            try{
            UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
    //根据状态查找信息
    public ArrayList queryPersonnelRoleAll(String status) throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            return fd.queryAll(dt,status);
        } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.personnelrole.query.failure","queryPersonnelRoleAll(String status)");
        }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryPersonnelRoleAll(String status)");
        }
        finally{
            try{
            UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
    //根据角色编号和状态查找关联的角色编号
    public ArrayList queryPersonnelRoleAll(String personnel_role_code,String status) throws AppException
    {
        PersonnelRoleDAO fd = new PersonnelRoleDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            return fd.queryAll(dt,personnel_role_code,status);
        } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.personnelrole.query.failure","queryPersonnelRoleAll(String personnel_role_code,String status)");
        }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryPersonnelRoleAll(String personnel_role_code,String status)");
        }
        finally{
            try{
        	UtilDAO.closeConnection(dt);
            }catch(Exception ex){}
        }
    }
    
    //为角色添加关联服务权限 role_code角色编号,service_rright_code_batch 以|分隔的服务权限编码
    public void addService_rrightBatch(String role_code,String service_rright_code_batch) throws AppException
    {
        	// Each token is one function code to link to role_code.
        	StringTokenizer st = new StringTokenizer(service_rright_code_batch,"|");
        DAOTransaction dt = null;
        ServiceFuncDAO fd = new ServiceFuncDAO();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
             // Existing links for the role are deleted first, so the batch replaces the set rather
             // than adding to it. An empty batch leaves the role with no function links. For
             // example, "F1|F2" gives exactly the two links F1 and F2.
             fd.deleteByRoleCode(dt, role_code);
                String func_code ;
                ServiceFuncSModel ssm;
                while (st.hasMoreTokens()) {
                    func_code = st.nextToken();
                    // Every new link is created with "1" as its third model value.
                    ssm = new ServiceFuncSModel(role_code,func_code,"1");
                        fd.add(dt,ssm);
                    }
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
                this.catchSqlException(e, dt,"rights.servicefunc.add.failure","addService_rrightBatch");
         }catch (AppException e) {
                this.catchAppException(e, dt,"addService_rrightBatch");
         }

}
    
    //为人员添加角色权限
    public void addPersonnel_rrightBatch(String personnel_role_code,String service_role_code_batch) throws AppException
    {
        // Same replace-all pattern as addService_rrightBatch, applied to personnel-role to
        // service-role links.
        StringTokenizer st = new StringTokenizer(service_role_code_batch,"|");
        DAOTransaction dt = null;
        PersonnelServiceDAO fd = new PersonnelServiceDAO();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
             // Clearing first means that a code appearing in the old and new sets is deleted and
             // then inserted again, and an empty batch removes all links.
             fd.deleteByPersonnelRoleCode(dt, personnel_role_code);
                    String service_role_code ;
                    PersonnelServiceSModel ssm ;
                    while (st.hasMoreTokens()) {
                        service_role_code = st.nextToken();
                        // As with function links, each new link is created with "1" as its third
                        // model value.
                        ssm = new PersonnelServiceSModel(personnel_role_code,service_role_code,"1");
                        fd.add(dt,ssm);
                }
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
                this.catchSqlException(e, dt,"rights.personnelservice.add.failure","addPersonnel_rrightBatch");
         }
         catch (AppException e) {
                this.catchAppException(e, dt,"addPersonnel_rrightBatch");
         }

}
    
    //获取操作人员记录总数
    public int getOperatorTotalRowCount() throws AppException
    {
        DAOTransaction dt=null;
         try{
             OperatorDAO fd = new OperatorDAO();
             dt = UtilDAO.getDAOTransaction();
             // Auto-commit is not turned off here, so the commit below only ends the read.
             int result=fd.getOperatorTotalRowCount(dt);
             // Called on the read connection before returning the count.
             UtilDAO.commitTransaction(dt);
             return result;
         } catch (SQLException e) {
            catchSqlException(e,dt,"rights.operator.query.failure","getOperatorTotalRowCount()");
         }
         catch(DataAccessException e){
             // Uses the rollback overload, then throws the returned exception.
             throw catchDataAccessException(e,dt,"getOperatorTotalRowCount()");
         }
         // Java needs a return here because it cannot tell that the void catchSqlException above
         // always throws. In practice this line is not reached.
         return 0;
    }
    
    //添加操作人员信息
    public void addOperator(OperatorSModel fsm) throws AppException
    {
        OperatorDAO fd = new OperatorDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);
            // Single insert, still wrapped in a transaction so an AppException from the DAO gets
            // the same rollback and logging as a SQLException.
            fd.add(dt,fsm);
            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt,"rights.operator.add.failure","addOperator");
        }
        catch (AppException e) {
            this.catchAppException(e, dt,"addOperator");
        }
}
    
    //修改操作人员信息
    public void updateOperator(OperatorSModel fsm) throws AppException
    {
        OperatorDAO fd = new OperatorDAO();
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);
            // Which fields of fsm are written is decided by OperatorDAO.update.
            fd.update(dt,fsm);
            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt,"rights.operator.update.failure","updateOperator");
        }
        catch (AppException e) {
            this.catchAppException(e, dt,"updateOperator");
        }
}
    
    //删除操作人员信息
    public void deleteOperatorBatch(String operator_code_batch) throws AppException
    {
        // Same "|" tokenizing: empty tokens are skipped and the whole batch shares one
        // transaction.
        StringTokenizer st = new StringTokenizer(operator_code_batch,"|");
         DAOTransaction dt = null;
         OperatorDAO fd = new OperatorDAO();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
             String operator_code = "";
             while (st.hasMoreTokens()) {
                 operator_code = st.nextToken();
                 // Only the operator rows are deleted here; unlike the role batch deletes, no link
                 // tables are touched.
                 fd.delete(dt, operator_code);
                 }
            
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
             this.catchSqlException(e, dt,"rights.operator.delete.failure","deleteOperatorBatch");
         }catch (AppException e) {
             this.catchAppException(e, dt,"deleteOperatorBatch");
         }
    }
    
    //重置密码，返回各登录名的新密码
    public String resetOperatorPassWordBatch(String operator_code_batch) throws AppException{
         DAOTransaction dt = null;
         // Tokens are operator codes. An empty batch produces an empty result string.
         StringTokenizer st = new StringTokenizer(operator_code_batch,"|");
         OperatorDAO fd = new OperatorDAO();
         StringBuffer pass_words = new StringBuffer();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
             String operator_code;
             while (st.hasMoreTokens()) {
                operator_code = st.nextToken();
                 // Builds "code: password" pairs joined by ", ". For example, a batch "A|B" yields
                 // "A: <new A>, B: <new B>", where each value is whatever resetPassWord returned.
                 pass_words.append(pass_words.length() == 0 ? "" : ", ").append(operator_code).append(": ")
                         .append(fd.resetPassWord(dt, operator_code));
                }
            
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
             this.catchSqlException(e, dt,"rights.operator.resetpassword.failure","resetOperatorPassWordBatch");
         }catch (AppException e) {
             this.catchAppException(e, dt,"resetOperatorPassWordBatch");
         }
         // On failure the catch helpers throw, so partial results from a rolled-back batch are
         // never returned.
         return pass_words.toString();
    }
    
    //修改密码
    public void updateOperatorPass(String login_no,String old_pass_word,String new_pass_word) throws AppException{
         DAOTransaction dt = null;
         OperatorDAO fd = new OperatorDAO();
         try{
             dt = UtilDAO.getDAOTransaction();
             dt.getConnection().setAutoCommit(false);
                // Runs before the update in the same transaction. If the check throws, the update
                // is never reached and the helper rolls back.
                fd.checkPassWord(dt, login_no, old_pass_word);
                // Reached only when checkPassWord did not throw.
                fd.updatePassWord(dt, login_no, new_pass_word);
             UtilDAO.commitTransaction(dt);
         } catch (SQLException e) {
             this.catchSqlException(e, dt,"rights.operator.updatepassword.failure","updateOperatorPass");
         }catch (AppException e) {
             this.catchAppException(e, dt,"updateOperatorPass");
         }
    }
    
    //查询单个操作人员信息信息
    public OperatorSModel queryOperator(String operator_code) throws AppException{
         OperatorDAO fd = new OperatorDAO();
            DAOTransaction dt = null;
            try{
                dt = UtilDAO.getDAOTransaction();
                // Read with no commit; the finally block closes the connection.
                return fd.query(dt, operator_code);
            } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.operator.query.failure","queryOperator");
            }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryOperator");
            }
            finally{
                try{
                UtilDAO.closeConnection(dt);
                }catch(Exception ex){}
            }
    }
    
    //分页查询操作人员信息
    public Page queryOperatorPage(int iCurrentPage,int iPerPageCount) throws AppException{
         OperatorDAO fd = new OperatorDAO();
            DAOTransaction dt = null;
            try{
                dt = UtilDAO.getDAOTransaction();
                // Paging values go to the DAO unchanged; their meaning and range are decided
                // there.
                return fd.queryPage(dt, iCurrentPage, iPerPageCount);
            } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.operator.query.failure","queryOperatorPage(int iCurrentPage,int iPerPageCount)");
            }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryOperatorPage(int iCurrentPage,int iPerPageCount)");
            }
            finally{
                try{
                UtilDAO.closeConnection(dt);
                }catch(Exception ex){}
            }
    }
    
    //根据类型和编码分页查询操作人员信息
    public Page queryOperatorPage(int iCurrentPage,int iPerPageCount,String table_type,String code) throws AppException{
         
            DAOTransaction dt = null;
            try{
                dt = UtilDAO.getDAOTransaction();
                // table_type must not be null, because equals is called on it directly. "func"
                // pages through FunctionContext using the same connection.
                if(table_type.equals("func"))
                    return FunctionContext.queryFuncOperatorPage(dt, iCurrentPage, iPerPageCount, code);
                // Exact match on "service_role" picks the service-role DAO.
                if(table_type.equals("service_role")){
                	ServiceRoleDAO fd = new ServiceRoleDAO();
                    return fd.queryServiceOperatorPage(dt, iCurrentPage, iPerPageCount, code);
                }
                else{
                	// Any other value, including unknown ones, is treated as a personnel-role
                	// query.
                	PersonnelRoleDAO fd = new PersonnelRoleDAO();
                    return fd.queryPersonnelOperatorPage(dt, iCurrentPage, iPerPageCount, code);
                }
                
            } catch (SQLException e) {
                throw this.catchSqlException(e, "rights.operator.query.failure","queryOperatorPage(int iCurrentPage,int iPerPageCount,String table_type,String code)");
            }catch(DataAccessException e){
                throw this.catchDataAccessException(e, "queryOperatorPage(int iCurrentPage,int iPerPageCount,String table_type,String code)");
            }
            finally{
                try{
                UtilDAO.closeConnection(dt);
                }catch(Exception ex){}
            }
    }
    
    //获取界面表头
    public String[] getOperatorListHeader(){
        OperatorDAO fd = new OperatorDAO();
        // No transaction is opened; the header comes straight from OperatorDAO.
        return fd.getOperatorListHeader();
    }
   
    
    //获取界面内容
    public List getOperatorListBody(Page page){
        OperatorDAO fd = new OperatorDAO();
        // Builds the list rows from an already loaded Page with no database connection, for
        // example the result of queryOperatorPage.
        return fd.getOperatorListBody(page);
    }
}
