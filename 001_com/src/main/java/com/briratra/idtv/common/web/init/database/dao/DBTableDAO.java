/*
 * Reads table structures from the configured schema and turns Table models into DDL statements,
 * running each one through DBSeqDAO.executeSQL on the caller's DAOTransaction. getTables lists the
 * schema's tables through JDBC metadata and takes each table's column names and type names from a
 * select * query. createTable builds one part of a table per call, chosen by a part flag, and its
 * list form runs the parts phase by phase over all tables. dropTable removes triggers and tables,
 * modifyTable adds missing columns, and dataType maps column types by the database that
 * getDatabaseType reports.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.idtv.common.web.init.database.CodelimitUtil;
import com.briratra.idtv.common.web.init.database.Column;
import com.briratra.idtv.common.web.init.database.Index;
import com.briratra.idtv.common.web.init.database.IndexColumn;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.Trigger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 数据库表相关DAO
 */
public class DBTableDAO {

    private final static Logger logger = Logger.getLogger(DBTableDAO.class);
    /**
     * Read from configuration once per instance; getTables upper-cases it in place, so the field
     * keeps the upper-cased value for every later call.
     */
    private String dbUser = OAMPResourceUtil.getString("DBCP.DataSource.tomcat.username");

    /**
     * Part flags for createTable(dt, table, part); the switch matches one flag at a time, so a
     * combined value such as 5 (table plus index) matches no case and builds nothing.
     */
    private final static int TABLE_TABLE = 1;
    private final static int TABLE_COMMENT = 2;
    private final static int TABLE_INDEX = 4;
    private final static int TABLE_TRIGGER = 8;
    private final static int TABLE_SCRIPT = 16;

    public DBTableDAO() {
    }

    /**
     * Returns one Table per table in the dbUser schema, each holding only column codes and
     * database type names; keys, indexes, triggers and comments are left empty.
     */
    public List<Table> getTables(DAOTransaction dt) throws SQLException {
        logger.info("get tables...");
        Connection conn = dt.getConnection();
        List<Table> retList = new ArrayList<Table>();
        List<String> tableNames = new ArrayList<String>();
        DatabaseMetaData dbmd = conn.getMetaData();
        dbUser = dbUser.toUpperCase();
        // Column 3 of a getTables row is TABLE_NAME; only objects of type TABLE are listed, and
        // the % pattern matches every name.
        ResultSet rs = dbmd.getTables(null, dbUser, "%", new String[]{"TABLE"});
        while(rs.next()){
            tableNames.add(rs.getString(3));
        }
        Statement st = conn.createStatement();
        ResultSetMetaData rsmd = null;
        for(String name:tableNames){
            // The query runs only for its result-set metadata; columns come from ResultSetMetaData
            // in declared order, numbered from 1.
            String sql = new StringBuilder("select * from ").append(name).append(" where 1=1").toString();
            logger.info(sql);
            rs = st.executeQuery(sql);
            rsmd = rs.getMetaData();

            Table table = new Table();
            table.setCode(name);
            int columnCount = rsmd.getColumnCount();
            for(int i=1;i<=columnCount;i++){
                Column column= new Column();
                column.setCode(rsmd.getColumnName(i));
                column.setDatatype(rsmd.getColumnTypeName(i));
                table.setColumn(column);
            }
            retList.add(table);
        }
        DBSeqDAO.close(null, st, rs);
        logger.info("get tables over...");
        return retList;
    }

    /**
     * 创建表
     * @param dt
     * @param table
     * @param tablePart 要创建的部分
     */
    public void createTable(DAOTransaction dt, Table table, int tablePart) throws SQLException {
         if (table == null) {
            return;
        }

        switch (tablePart) {
            case TABLE_TABLE:
                tableSQL(dt,table);
                break;
            case TABLE_COMMENT:
                commentSQL(dt,table);
                break;
            case TABLE_INDEX:
                indexSQL(dt,table);
                break;
            case TABLE_TRIGGER:
                triggerSQL(dt,table);
                break;
            case TABLE_SCRIPT:
                tableEndScriptSQL(dt,table);
                break;
            default:

        }
    }

    /**
     * 创建多个表
     * @param dt
     * @param tableList
     */
    public void createTable(DAOTransaction dt, List<Table> tableList) throws SQLException {
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        // Each phase runs over the whole list before the next one starts, so every table exists
        // before any index or trigger is built; column comments (TABLE_COMMENT) are not part of
        // this sequence.
        for (Table tab: tableList) {
            createTable(dt,tab,TABLE_TABLE);
        }
        for (Table tab: tableList) {
            createTable(dt,tab,TABLE_INDEX);
        }
        for (Table tab: tableList) {
            createTable(dt,tab,TABLE_TRIGGER);
        }
        for (Table tab: tableList) {
            createTable(dt,tab,TABLE_SCRIPT);
        }

        return ;
    }

    /**
     * 删除表
     * @param dt
     * @param table
     */
    public void dropTable(DAOTransaction dt, Table table) throws SQLException {
        if (table == null) {
            return;
        }

        // Each trigger is dropped with its own statement before the table itself is dropped.
        List<Trigger> triggerList = table.getTriggers();
        for (Trigger trigger:triggerList) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("drop trigger ");
            sqlBuffer.append(trigger.getCode());
            sqlBuffer.append(";");
            sqlBuffer.append("\n");

            DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
        }

        List<Index> indexList = table.getIndexes();
        for (Index index : indexList) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("drop index ");
            sqlBuffer.append(index.getCode());
            sqlBuffer.append(";");
            sqlBuffer.append("\n");
        }

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("drop table ");
        sqlBuffer.append(table.getCode());
        // Cascade constraints also removes foreign keys in other tables that reference this table.
        sqlBuffer.append(" cascade constraints");
        sqlBuffer.append(";");
        sqlBuffer.append("\n\n");

        DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
    }

    /**
     * 删除多个表
     * @param dt
     * @param tableList
     */
    public void dropTable(DAOTransaction dt, List<Table> tableList) throws SQLException {
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        for (Table tab: tableList) {
            dropTable(dt,tab);
        }

        return ;
    }

    /**
     * 修改表
     * @param dt
     * @param newTab
     * @param oldTab
     */
    public void modifyTable(DAOTransaction dt, Table newTab, Table oldTab) throws SQLException {
        if (oldTab == null || newTab == null) {
            return ;
        }

        List<Column> oldColumnList = oldTab.getColumns();
        List<Column> newColumnList = newTab.getColumns();
        for (Column col : newColumnList) {
            if (oldColumnList.contains(col)) {
                continue;
            }

            modifyField(dt,oldTab, col);
        }
        
        for (Column col : oldColumnList) {
            if (newColumnList.contains(col)) {
                continue;
            }

            modifyField(dt, oldTab, col);
        }
        return ;
    }

    /**
     * Issues alter table ... add only when the table's column map has no entry for the column's
     * id; if the id is found, nothing runs. The datatype is used as stored, without dataType
     * mapping. Example: table T lacking id c9 and column NAME of type VARCHAR2(20) gives "alter
     * table T add NAME VARCHAR2(20)".
     */
    private void modifyField(DAOTransaction dt, Table table, Column column) throws SQLException {
        if (table == null || column == null) {
            return ;
        }
        StringBuffer sb = new StringBuffer();

        String columnId = column.getId();
        Column col = table.getColumnsMap(columnId);
        if (col == null) {
            sb.append("alter table ");
            sb.append(table.getCode());
            sb.append(" ");
            sb.append( "add");
            sb.append(" ");
            sb.append(column.getCode());
            sb.append(" ");
            sb.append(column.getDatatype());
            sb.append("\n");

            DBSeqDAO.executeSQL(dt, sb.toString(), true);
        }
       return ;
    }

    //创建表
    private void tableSQL(DAOTransaction dt,Table table) throws SQLException {
        if (table == null) {
            return ;
        }

        StringBuffer sqlBuffer = new StringBuffer();

        sqlBuffer.append("create table " + table.getCode() + " ( ");
        List<Column> colList = table.getColumns();
        // Each column line joins its code, mapped type, default value and mandatory text with
        // tabs, appended exactly as the getters return them; commas separate all lines but the
        // last.
        for(int i = 0; i < colList.size(); i++){
            sqlBuffer.append("\n\t");
            sqlBuffer.append((colList.get(i).getCode() + "\t\t\t" + dataType(dt,colList.get(i).getDatatype()) + "\t\t\t" + colList.get(i).getDefaultValue()
                + " " + colList.get(i).getMandatory()));
            if(i != colList.size() - 1){
                sqlBuffer.append(",");
            }
        }
        // Key column ids are resolved through getColumnsMap to column codes. Example: ids [c1, c2]
        // for columns ID and NAME give "primary key (ID,NAME)". The closing parenthesis of the key
        // list is written only when the list is non-empty.
        if (table.getPk() != null) {
            sqlBuffer.append(",\n\t");
            sqlBuffer.append("constraint " + CodelimitUtil.convert("PK_" + table.getCode()) + " primary key (");
            List<String> keyColumnIdList = table.getPk().getKeyColumnIdList();
            if (keyColumnIdList != null && keyColumnIdList.size() != 0) {
                for (int i = 0; i < keyColumnIdList.size(); i++) {
                    String keyColumnId = keyColumnIdList.get(i);
                    sqlBuffer.append(table.getColumnsMap(keyColumnId).getCode());
                    if (i < keyColumnIdList.size() -1) {
                        sqlBuffer.append(",");
                    }
                }
                sqlBuffer.append(")");
            }

            sqlBuffer.append("\n");
            sqlBuffer.append(table.getPk().getPhysicalOptions());
        }else{
            sqlBuffer.append("\n");
        }

        sqlBuffer.append(")");
        sqlBuffer.append("\n");
        
        // Table physical options follow the closing parenthesis of the column list, so they apply
        // to the table as a whole.
        sqlBuffer.append(table.getPhysicalOptions());
        sqlBuffer.append("\n");

        DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
    }


    private void indexSQL(DAOTransaction dt,Table table) throws SQLException {
        if (table == null) {
            return ;
        }

        StringBuffer retBuffer = new StringBuffer();
        List<Index> indexesList = table.getIndexes();
        // One create index statement per index, with each column written as its code followed by
        // the getAscending text. Example: "create index IX on T(\nA ASC,\nB DESC\n)\n" followed by
        // the index physical options.
        for (Index index : indexesList) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("\n");

            sqlBuffer.append("create index ");
            sqlBuffer.append(index.getCode());
            sqlBuffer.append(" on ");
            sqlBuffer.append(table.getCode());
            sqlBuffer.append("(");
            sqlBuffer.append("\n");

            int count = index.getColumns().size();
            for (int i = 0; i < count; i++) {
                IndexColumn indexColumn = (IndexColumn) index.getColumns().get(i);
                sqlBuffer.append(table.getColumnsMap(indexColumn.getColumnid()).getCode());
                sqlBuffer.append(" ");
                sqlBuffer.append(indexColumn.getAscending());
                if (i != count-1 ) {
                    sqlBuffer.append(",");
                }
                sqlBuffer.append("\n");
            }
            sqlBuffer.append(")");
            sqlBuffer.append("\n");
            sqlBuffer.append(index.getPhysicalOptions());

            retBuffer.append(sqlBuffer.toString());
            DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
        }
    }

    //给字段添加注释
    private void commentSQL(DAOTransaction dt,Table table) throws SQLException {
        if (table == null) {
            return ;
        }

        List<Column> columnList = table.getColumns();
        // One comment statement per column, in column order, with the text from getComment placed
        // between single quotes.
        for (Column col : columnList) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("comment on column ");
            sqlBuffer.append(table.getCode() + ".");
            sqlBuffer.append(col.getCode());

            sqlBuffer.append(" is '");
            sqlBuffer.append(col.getComment());
            sqlBuffer.append("'");
            DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
        }
    }

    //创建触发器
    private void triggerSQL(DAOTransaction dt, Table table) throws SQLException {
        if (table == null) {
            return ;
        }

        List<Trigger> triggerList = table.getTriggers();
        for (Trigger trigger:triggerList) {
            StringBuffer sqlBuffer = new StringBuffer();

            // 去掉触发器文本末尾的";"和"/"
            String temp = trigger.getText().substring(0, trigger.getText().lastIndexOf(";") != -1 ? trigger.getText().lastIndexOf(";") : trigger.getText().length());
            // After the cut at the last ";", which also drops anything after it, a trailing "/" is
            // removed, and then a single ";" is appended. Example: "BEGIN x; END;\n/" is cut to
            // "BEGIN x; END" and runs as "BEGIN x; END;". Text with no ";" is kept whole before
            // the "/" check.
            temp = temp.trim().endsWith("/") ? temp.substring(0, temp.lastIndexOf("/")) : temp;

            sqlBuffer.append(temp);
            sqlBuffer.append(";");
            sqlBuffer.append("\n");

            DBSeqDAO.executeSQL(dt, sqlBuffer.toString(), true);
        }
    }

    //表末尾拼接SQL
    private static void tableEndScriptSQL(DAOTransaction dt,Table table) throws SQLException{
        if (table == null) {
            return ;
        }
    }

   /**
    * Returns the type unchanged on Oracle; otherwise it returns the target of the first pair in
    * databaseInit_DataType whose source equals the whole type string. Example: with
    * "NUMBER-DECIMAL,VARCHAR2-VARCHAR", VARCHAR2 maps to VARCHAR, but VARCHAR2(20) matches nothing
    * and is returned as is. The database type is read again on every call.
    */
   public String dataType(DAOTransaction dt,String dataType) throws SQLException{
        String databaseType = getDatabaseType(dt);
        if(databaseType.equals("ORACLE")){
            return dataType;
        }else{
            // 配置格式: 原类型-目标类型,原类型-目标类型
            String dataTypeInFile = OAMPResourceUtil.getString("databaseInit_DataType");
            if(dataTypeInFile == null){
                return dataType;
            }
            String dateTypeArr[] = dataTypeInFile.split(",");
            for(String dateTemp : dateTypeArr){
                String type[] = dateTemp.split("-");
                if(dataType.equals(type[0])){
                    return type[1];
                }
            }
        }
       return dataType;
   }

   /**
    * Reports MYSQL when the product name contains "mysql" in any case and ORACLE otherwise, so
    * every other database is treated as Oracle. Any failure reading the metadata is rethrown as an
    * SQLException without its cause.
    */
   public String getDatabaseType(DAOTransaction dt) throws SQLException{
       String retValue = "ORACLE";
       Connection conn = dt.getConnection();
       try {
           DatabaseMetaData dbmd = conn.getMetaData();
           String temp = dbmd.getDatabaseProductName().toLowerCase();
           if (temp.equals("mysql") || (temp.toLowerCase().indexOf("mysql") != -1)) {
               retValue = "MYSQL";
           }
       } catch (Exception e) {
           throw new SQLException("获取数据库类型失败，使用默认数据库Oracle");
       }

       return retValue;
   }

}
