/*
 * Wraps each PluginDAO call in its own database transaction: every public method gets a
 * DAOTransaction, turns auto-commit off, makes its DAO calls and commits. An SQLException or
 * AppException is passed to a catch helper, which logs it through ExceptionLog, rolls back that
 * same transaction and rethrows an AppException that carries the log id. Other exceptions are not
 * caught here. The deploy id is read once in the constructor. It filters the by-deploy query and
 * the local delete, and it is stamped onto every PluginInfo that is added or updated.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.common.web.plugins.common.dao.PluginDAO;
import com.briratra.common.web.plugins.common.model.EFunctionSModel;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.plugins.common.model.PluginSpecialRightSetFunc;
import com.briratra.common.web.plugins.common.model.PluginVersion;
import com.briratra.common.web.util.OAMPResourceUtil;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class PluginBO {
    private static Logger logger = Logger.getLogger(PluginBO.class);
    /**
     * Each PluginBO has its own DAO, and every method hands it the transaction it opened.
     */
    private PluginDAO dao = new PluginDAO();
    /**
     * Starts as "default" and stays that way unless the constructor finds a DEPLOY_ID setting.
     */
    private String deployId = "default";

    /**
     * A null DEPLOY_ID or any exception during the lookup falls back to "default", so deployId is
     * never null after construction.
     */
    public PluginBO() {
        try {
            deployId = OAMPResourceUtil.getString("DEPLOY_ID");
            if (deployId == null) {
                deployId = "default";
            }
        } catch (Exception e) {
            deployId = "default";
        }
    }

    /**
     * Always throws. The SQL error is logged under errcode with a "!" prefix, and then dt is
     * rolled back. If the rollback also fails, a second entry is chained to the first log id, and
     * the AppException carries that newer id.
     */
    protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException {
        long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this.getClass().getName(), funcname, "", null), e);

        //进行事务回退
        try {
            UtilDAO.rollback(dt);
        } catch (Exception e1) {
            logId = ExceptionLog.log(new ExceptionLogArg("!spms.db.rollback.failure", this.getClass().getName(), funcname, "", null), e1, logId);
        }

         logger.error("", e);
        throw new AppException(logId);
    }

    /**
     * Used where there is no transaction to undo: it logs and returns the exception for the caller
     * to throw, with no rollback.
     */
    protected AppException catchSqlException(SQLException e, String errcode, String funcname) {
        logger.error("", e);
        long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this.getClass().getName(), funcname, "", null), e);
        return new AppException(logId);
    }

    /**
     * Every DataAccessException maps to the fixed code System.db.deny, and the code is also set on
     * the returned exception so callers can read it.
     */
    protected AppException catchDataAccessException(DataAccessException e, String funcname) throws AppException {
        logger.error("", e);
        long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny", this.getClass().getName(), funcname, "", null), e);

        AppException appe = new AppException(logId);
        appe.setErrCode("System.db.deny");
        return appe;
    }

    /**
     * Works like the SQL variant, but the rethrown AppException keeps the original error code
     * along with the new log id.
     */
    protected void catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException {
        long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(), this.getClass().getName(), funcname, "", null), e);

        //进行事务回退
        try {
            UtilDAO.rollback(dt);
        } catch (Exception e1) {
            logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", this.getClass().getName(), funcname, "", null), e1, logId);
        }

         logger.error("", e);
        throw new AppException(logId, e.getErrCode());
    }


    /**
     * Passes this instance's deployId to dao.queryAll, so only plugins of the current deployment
     * come back. Even this read-only call runs inside a committed transaction.
     */
    public List<PluginInfo> queryAllByDeploy() throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            // With auto-commit off, the DAO's statements take effect only through
            // commitTransaction or are undone by the rollback in the catch helpers.
            dt.getConnection().setAutoCommit(false);

            List<PluginInfo> result = dao.queryAll(dt, deployId);

            UtilDAO.commitTransaction(dt);

            return result;
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.queryAll", "queryAllPlugin");
            // catchSqlException always throws, so this return is never reached; it is only there
            // so the method compiles.
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "queryAllPlugin");
            return null;
        }
    }

    /**
     * Same as queryAllByDeploy, except the DAO gets null instead of the deploy id. Both methods
     * log under the same error codes, so their log entries look alike.
     */
    public List<PluginInfo> queryAll() throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            List<PluginInfo> result = dao.queryAll(dt, null);

            UtilDAO.commitTransaction(dt);

            return result;
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.queryAll", "queryAllPlugin");
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "queryAllPlugin");
            return null;
        }
    }


    /**
     * Returns the stored version history of one plugin, given its full plugin id.
     */
    public List<PluginVersion> queryPluginVersionHis(String pluginId) throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            List<PluginVersion> result = dao.queryPluginVersionHis(dt, pluginId);

            UtilDAO.commitTransaction(dt);

            return result;

        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.PluginVersion", "PluginVersion");
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "PluginVersion");
            return null;
        }
    }

    /**
     * Returns the Hibernate mapping class names recorded for the given plugin.
     */
    public List<String> queryPluginHibernateMappingClasses(String pluginId) throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            List<String> result = dao.queryPluginHibernateMappingClasses(dt, pluginId);

            UtilDAO.commitTransaction(dt);

            return result;

        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.queryPluginHibernateMappingClasses", "queryPluginHibernateMappingClasses");
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "queryPluginHibernateMappingClasses");
            return null;
        }
    }

    /**
     * Returns the right-setting function entries stored for the given plugin.
     */
    public List<PluginSpecialRightSetFunc> queryPluginSpecialRightSetFuncs(String pluginId) throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            List<PluginSpecialRightSetFunc> result = dao.queryPluginSpecialRightSetFuncs(dt, pluginId);

            UtilDAO.commitTransaction(dt);

            return result;
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.queryPluginSpecialRightSetFuncs", "queryPluginSpecialRightSetFuncs");
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "queryPluginSpecialRightSetFuncs");
            return null;
        }
    }

    /**
     * Returns the function models of the given plugin for the given root function code.
     */
    public List<EFunctionSModel> queryPluginRootFuncList(String pluginId, String rootFuncCode) throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            List<EFunctionSModel> result = dao.queryPluginRootFuncList(dt, pluginId, rootFuncCode);

            UtilDAO.commitTransaction(dt);

            return result;
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.queryPluginRootFunc", "queryPluginRootFunc");
            return null;
        } catch (AppException e) {
            this.catchAppException(e, dt, "queryPluginRootFunc");
            return null;
        }
    }

    /**
     * The deploy id is written into the caller's object before the transaction starts, so the
     * object stays modified even if the update fails.
     */
    public void updatePlugin(PluginInfo pluginInfo) throws AppException {
        DAOTransaction dt = null;
        pluginInfo.setDeployId(deployId);
        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.updatePlugin(dt, pluginInfo);

            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.updatePlugin", "updatePlugin");
        } catch (AppException e) {
            this.catchAppException(e, dt, "updatePlugin");
        }
    }

    /**
     * Deletes one plugin by id in its own transaction; deployId is not passed.
     */
    public void deletePlugin(String pluginId) throws AppException {
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.deletePlugin(dt, pluginId);

            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.deletePlugin", "deletePlugin");
        } catch (AppException e) {
            this.catchAppException(e, dt, "deletePlugin");
        }
    }

    /**
     * Removes every plugin row of the current deployment.
     */
    public void deleteLocalPlugins() throws AppException {
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.deleteLocalPlugins(dt, deployId);

            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.deleteLocalPlugins", "deleteLocalPlugins");
        } catch (AppException e) {
            this.catchAppException(e, dt, "deleteLocalPlugins");
        }
    }

    /**
     * Replaces the deployment's plugins: the delete and all the inserts share one transaction, so
     * a failed insert also undoes the delete through rollback. An empty array leaves the
     * deployment with no plugins. A null array throws a NullPointerException, which is not caught
     * here.
     */
    public void updateLocalPlugins(PluginInfo[] plugins) throws AppException {
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.deleteLocalPlugins(dt, deployId);

            for (int i = 0; i < plugins.length; i++) {
                // Each plugin gets the current deployId before it is inserted, whatever deploy id
                // it carried before.
                plugins[i].setDeployId(deployId);
                dao.addPlugin(dt, plugins[i]);
            }

            UtilDAO.commitTransaction(dt);

        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.deleteLocalPlugins", "deleteLocalPlugins");
        } catch (AppException e) {
            this.catchAppException(e, dt, "deleteLocalPlugins");
        }
    }

    /**
     * Stamps the current deployId on the caller's object before inserting it.
     */
    public void addPlugin(PluginInfo pluginInfo) throws AppException {
        DAOTransaction dt = null;
        pluginInfo.setDeployId(deployId);
        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.addPlugin(dt, pluginInfo);

            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.addPlugin", "addPlugin");
        } catch (AppException e) {
            this.catchAppException(e, dt, "addPlugin");
        }
    }

    /**
     * Stores one function model for the given plugin through the DAO, commits on success and goes
     * through the catch helpers on an SQL or application error.
     */
    public void addPluginFunc(PluginInfo pluginInfo, EFunctionSModel funcModel) throws AppException {
        DAOTransaction dt = null;

        try {
            dt = UtilDAO.getDAOTransaction();
            dt.getConnection().setAutoCommit(false);

            dao.addPluginFunc(pluginInfo, funcModel);


            UtilDAO.commitTransaction(dt);
        } catch (SQLException e) {
            this.catchSqlException(e, dt, "plugin.addPluginFunc", "addPluginFunc");
        } catch (AppException e) {
            this.catchAppException(e, dt, "addPluginFunc");
        }
    }

}
