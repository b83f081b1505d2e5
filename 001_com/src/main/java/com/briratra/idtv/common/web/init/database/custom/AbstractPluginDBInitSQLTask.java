/*
 * Runs the SQL statements that a subclass returns from executeSQL, all on one UtilDAO transaction
 * with auto-commit off, and then commits them together. A statement that fails is logged and
 * skipped, so the statements that succeed are still committed.
 */
package com.briratra.idtv.common.web.init.database.custom;

import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractPluginDBInitSQLTask extends AbstractPluginDBInitTask {

    private static final Logger logger = Logger.getLogger(AbstractPluginDBInitSQLTask.class);
    /**
     * 获得所有的SQL语句<br>
     * Description:<br>
     *
     * @return 所有的SQL语句
     */
    public abstract List<String> executeSQL();

    /**
     * 执行SQL操作<br>
     * Description:<br>
     *
     * @see com.briratra.idtv.common.web.init.database.custom.AbstractPluginDBInitTask#execute()
     */
    public void execute() {

        // executeSQL is the subclass hook, called once per run; a null or empty list returns
        // before any transaction is opened.
        List<String> sqlList = executeSQL();
        if(sqlList == null || sqlList.size() == 0) {
            return;
        }

        DAOTransaction dt = null;
        Statement st = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            Connection conn = dt.getConnection();
            // With auto-commit off, every statement waits for the single commitTransaction call
            // after the loop.
            conn.setAutoCommit(false);
            st = conn.createStatement();
            for(String sql : sqlList) {
                // Null entries in the list are skipped without being logged.
                if(sql == null) {
                    continue;
                }
                logger.info("初始化数据:" + sql);
                // The per-statement catch keeps one failing statement from stopping the loop, so
                // later statements still run and are committed.
                try {
                    st.execute(sql);
                }
                catch (SQLException e1) {
                    logger.error("数据库异常！！", e1);
                }
            }
            UtilDAO.commitTransaction(dt);
        }
        catch (SQLException e) {
            logger.error("数据库异常！！", e);
            try {
                UtilDAO.rollback(dt);
            }
            catch (SQLException e1) {
                
            }
        }
        finally {
            // Catching Exception here also absorbs the case where st was never assigned because an
            // earlier step threw.
            try {
                st.close();
            }
            catch (Exception e) {
                
            }
        }
    }

}
