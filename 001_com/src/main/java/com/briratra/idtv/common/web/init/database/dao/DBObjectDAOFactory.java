/*
 * Caches one IDBObjectDAO and creates an OracleDBObjectDAO only when DatabaseInfoUtil reports
 * "ORACLE", ignoring case. Any other database gets null, and the check runs again on the next
 * call.
 */
package com.briratra.idtv.common.web.init.database.dao;

public class DBObjectDAOFactory {

    private static IDBObjectDAO ret = null;

    /**
     * 获得操作数据库表的工厂对象<br>
     * Description:<br>
     *
     * @return 获得操作数据库表的对象
     */
    public static IDBObjectDAO getDBTableDAO() {
        if (ret == null) {
            if (DatabaseInfoUtil.getDatabaseName().equalsIgnoreCase("ORACLE")) {
                ret = new OracleDBObjectDAO();
            }
        }

        return ret;
    }
}
