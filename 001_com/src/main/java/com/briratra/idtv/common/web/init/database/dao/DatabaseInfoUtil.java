/*
 * Caches database metadata in static fields. The static initializer takes one connection from
 * DataSourceUtils and reads the upper-cased product name, the user name and the name-length
 * limits. Every getter first calls init, which retries any value that is still null or zero, so a
 * lookup that failed at class loading is attempted again on later calls. The cached metadata keeps
 * its connection open until colseConn closes it.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.common.web.general.DataSourceUtils;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DatabaseInfoUtil {

    private static final Logger logger = Logger.getLogger(DatabaseInfoUtil.class);

    /**
     * Metadata of the connection opened at class loading; init reuses it for every retry and
     * fetches new metadata only while it is null.
     */
    private static DatabaseMetaData dbmd = null;

    private static String databaseName;

    private static String databaseUserName;

    private static int databaseMaxTableNameLength;

    private static int databaseMaxColumnNameLength;

    private static int databaseMaxIndexNameLength;

    private static int databaseMaxProcedureNameLength;

    static {
        try {
            dbmd = DataSourceUtils.getConnection().getMetaData();

            databaseName = dbmd.getDatabaseProductName().toUpperCase();

            databaseUserName = dbmd.getUserName();

            databaseMaxTableNameLength = dbmd.getMaxTableNameLength();

            databaseMaxColumnNameLength = dbmd.getMaxColumnNameLength();

            // This value comes from getMaxIndexLength, which JDBC defines as the maximum number of
            // bytes in an index, not as a name length.
            databaseMaxIndexNameLength = dbmd.getMaxIndexLength();

            databaseMaxProcedureNameLength =dbmd.getMaxProcedureNameLength();
        }
        catch(Exception e) {
            logger.error("得到数据库元数据出错！", e);
        }

    }


    // 补全静态初始化时未取到的元数据
    private static void init() {
        if (dbmd == null) {
            try {
                dbmd = DataSourceUtils.getConnection().getMetaData();
            }
            catch(Exception e) {
                logger.error("得到数据库元数据出错！", e);
            }
        }
        if (databaseName == null) {
            try {
                // Like the static block, this stores the product name upper-cased.
                databaseName = dbmd.getDatabaseProductName().toUpperCase();
            }
            catch(SQLException e) {
                logger.error("得到数据库名称出错！", e);
            }
        }
        if (databaseUserName == null) {
            try {
                databaseUserName = dbmd.getUserName();
            }
            catch(SQLException e) {
                logger.error("得到数据库用户名出错！", e);
            }
        }
        if (databaseMaxTableNameLength == 0) {
            try {
                databaseMaxTableNameLength = dbmd.getMaxTableNameLength();
            }
            catch(SQLException e) {
                logger.error("得到数据库表名长度限制出错！", e);
            }
        }
        if (databaseMaxColumnNameLength == 0) {
            try {
                databaseMaxColumnNameLength = dbmd.getMaxColumnNameLength();
            }
            catch(SQLException e) {
                logger.error("得到数据库字段名长度限制出错！", e);
            }
        }
        if (databaseMaxIndexNameLength == 0) {
            try {
                databaseMaxIndexNameLength = dbmd.getMaxIndexLength();
            }
            catch(SQLException e) {
                logger.error("得到数据库索引名长度限制出错！", e);
            }
        }
        if (databaseMaxProcedureNameLength == 0) {
            try {
                databaseMaxProcedureNameLength = dbmd.getMaxProcedureNameLength();
            }
            catch(SQLException e) {
                logger.error("得到数据库存储过程长度限制出错！", e);
            }
        }
    }

    public static DatabaseMetaData getDbmd() {
        init();
        return dbmd;
    }

    public static String getDatabaseName() {
        init();
        return databaseName;
    }

    public static String getDatabaseUserName() {
        init();
        return databaseUserName;
    }

    public static int getDatabaseMaxTableNameLength() {
        init();
        return databaseMaxTableNameLength;
    }

    public static int getDatabaseMaxColumnNameLength() {
        init();
        return databaseMaxColumnNameLength;
    }

    public static int getDatabaseMaxIndexNameLength() {
        init();

        return databaseMaxIndexNameLength;
    }

    public static int getDatabaseMaxProcedureNameLength() {
        init();

        return databaseMaxProcedureNameLength;
    }

    /**
     * Closes the connection behind the cached metadata and ignores any error; dbmd is not cleared,
     * so init does not fetch new metadata afterwards.
     */
    public static void colseConn() {
        try {
            DataSourceUtils.closeConnection(dbmd.getConnection());
        }
        catch(Exception e) {
        }
    }

    public static void main(String[] args) {
    }

}
