/*
 * Base for reading schema objects from the database. Subclasses provide name listings and per-name
 * builders for tables, indexes, triggers, sequences and procedures. The getAll methods combine
 * each listing with its builder, log failures and return partial lists instead of throwing.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Index;
import com.briratra.idtv.common.web.init.database.Procedure;
import com.briratra.idtv.common.web.init.database.Sequence;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.Trigger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractDBObjectDAO implements IDBObjectDAO {

    private static final Logger logger = Logger.getLogger(AbstractDBObjectDAO.class);

    /**
     * 获得当前物理数据库上所有用户"TABLE"名列表<br>
     * Description:<br>
     *
     * @return 所有用户“TABLE”名列表
     * @throws SQLException
     */
    public abstract List<String> getTableNamesList() throws SQLException;

    /**
     * 根据名称获得Table对象<br>
     * Description:<br>
     *
     * @param tableName 表名
     * @return 根据名称获得Table对象
     * @throws SQLException
     */
    public abstract Table createTableByName(String tableName) throws SQLException;

    /**
     * 获得当前物理数据库上所有用户"INDEX"名列表<br>
     * Description:<br>
     *
     * @return 所有用户“INDEX”名列表
     * @throws SQLException
     */
    public abstract List<String> getIndexNamesList() throws SQLException;

    /**
     * 根据名称获得Index对象<br>
     * Description:<br>
     *
     * @param indexName 索引名称
     * @return 根据名称获得Index对象
     * @throws SQLException
     */
    public abstract Index createIndexByName(String indexName) throws SQLException;

    /**
     * 获得当前物理数据库上所有用户"TRIGGER"名列表<br>
     * Description:<br>
     *
     * @return 所有用户“TRIGGER”名列表
     * @throws SQLException
     */
    public abstract List<String> getTriggerNamesList() throws SQLException;

    /**
     * 根据名称获得Trigger对象<br>
     * Description:<br>
     *
     * @param triggerName 出发器名称
     * @return 根据名称获得Trigger对象
     * @throws SQLException
     */
    public abstract Trigger createTriggerByName(String triggerName) throws SQLException;

    /**
     * 获得当前物理数据库上所有用户"SEQUENCE"名列表<br>
     * Description:<br>
     *
     * @return 所有用户“SEQUENCE”名列表
     * @throws SQLException
     */
    public abstract List<String> getSequenceNamesList() throws SQLException;

    /**
     * 根据名称获得Sequence对象<br>
     * Description:<br>
     *
     * @param sequenceName 序列名称
     * @return 根据名称获得Sequence对象
     * @throws SQLException
     */
    public abstract Sequence createSequenceByName(String sequenceName) throws SQLException;

    /**
     * 获得当前物理数据库上所有用户"PROCEDURE"名列表和当前物理数据库上所有用户"FUNCTION"名列表<br>
     * Description:<br>
     *
     * @return 所有用户“PROCEDURE”名列表和所有用户“FUNCTION”名列表
     * @throws SQLException
     */
    public abstract List<String> getProcedureNamesList() throws SQLException;

    /**
     * 根据名称获得Procedure对象<br>
     * Description:<br>
     *
     * @param procedureName 过程或者函数名称
     * @return 根据名称获得Procedure对象
     * @throws SQLException
     */
    public abstract Procedure createProcedureByName(String procedureName) throws SQLException;

    /**
     * 获得所有的物理数据库上的表<br>
     * Description:<br>
     *
     * @return 获得所有的物理数据库上的表
     * @see com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO#getAllTables()
     */
    public List<Table> getAllTables() {
        // The names list starts empty, so if getTableNamesList throws, the loop runs zero times
        // and an empty list is returned.
        List<Table> retList = new ArrayList<Table>();
        List<String> tableNames = new ArrayList<String>();
        try {
            logger.debug("查询所有的表信息");
            tableNames = getTableNamesList();
            logger.debug("完成查询所有表信息");
        }
        catch (SQLException e) {
            logger.error("查询数据库所有表名出错！", e);
        }
        logger.debug("开始创建数据库表对象列表！");
        // Each table is built separately; one that fails to build is logged with its name and left
        // out, so the result can be shorter than the name list.
        for(String tableName : tableNames) {
            try {
                Table table = createTableByName(tableName);
                // Whatever createTableByName returns is added unchecked, in name-list order.
                retList.add(table);
            }
            catch (SQLException e) {
                logger.error("创建数据库表对象出错！表名为：" + tableName, e);
            }
        }
        logger.debug("创建数据库表对象列表完成！");

        return retList;
    }

    /**
     * 获得所有的物理数据库上的索引<br>
     * Description:<br>
     *
     * @return 获得所有的物理数据库上的索引
     * @see com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO#getAllIndexes()
     */
    public List<Index> getAllIndexes() {
        List<Index> retList = new ArrayList<Index>();
        // As with tables, a failed index listing leaves this empty and the method returns an empty
        // list.
        List<String> indexNames = new ArrayList<String>();
        try {
            logger.debug("查询所有索引信息");
            indexNames = getIndexNamesList();
            logger.debug("完成查询所有索引信息");
        }
        catch (SQLException e) {
            logger.error("查询数据库所有索引出错！", e);
        }
        logger.debug("开始创建数据库索引对象列表！");
        // Each index name goes to createIndexByName; a failing one is logged and skipped while the
        // rest are still built.
        for(String indexName : indexNames) {
            try {
                Index index = createIndexByName(indexName);
                retList.add(index);
            }
            catch (SQLException e) {
                logger.error("创建数据库索引对象出错！索引名为：" + indexName, e);
            }
        }
        logger.debug("创建数据库索引对象列表完成！");

        return retList;
    }

    /**
     * 获得所有的物理数据库上的触发器<br>
     * Description:<br>
     *
     * @return 获得所有的物理数据库上的触发器
     * @see com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO#getAllTriggers()
     */
    public List<Trigger> getAllTriggers() {
        List<Trigger> retList = new ArrayList<Trigger>();
        // A failed trigger listing leaves this list empty, so no trigger objects are built.
        List<String> triggerNames = new ArrayList<String>();
        try {
            logger.debug("查询所有触发器名信息");
            triggerNames = getTriggerNamesList();
            logger.debug("完成查询所有触发器名信息");
        }
        catch (SQLException e) {
            logger.error("查询数据库所有触发器名出错！", e);
        }
        logger.debug("开始创建数据库触发器对象列表！");
        // Triggers are built one by one in name-list order; an SQLException for one name drops
        // only that trigger.
        for(String triggerName : triggerNames) {
            try {
                Trigger trigger = createTriggerByName(triggerName);
                retList.add(trigger);
            }
            catch (SQLException e) {
                logger.error("创建数据库触发器对象出错！触发器名为：" + triggerName, e);
            }
        }
        logger.debug("创建数据库触发器对象列表完成！");

        return retList;
    }

    /**
     * 获得所有的物理数据库上的序列<br>
     * Description:<br>
     *
     * @return 获得所有的物理数据库上的序列
     * @see com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO#getAllSequences()
     */
    public List<Sequence> getAllSequences() {
        List<Sequence> retList = new ArrayList<Sequence>();
        // A failed sequence listing leaves this empty, and the method returns an empty list rather
        // than throwing.
        List<String> sequenceNames = new ArrayList<String>();
        try {
            logger.debug("查询所有序列名信息");
            sequenceNames = getSequenceNamesList();
            logger.debug("完成查询所有序列名信息");
        }
        catch (SQLException e) {
            logger.error("查询数据库所有序列名出错！", e);
        }
        logger.debug("开始创建数据库序列对象列表！");
        // Each sequence is built by createSequenceByName; a failure is logged with the sequence
        // name and the loop moves on.
        for(String sequenceName : sequenceNames) {
            try {
                Sequence sequence = createSequenceByName(sequenceName);
                retList.add(sequence);
            }
            catch (SQLException e) {
                logger.error("创建数据库序列对象出错！序列名为：" + sequenceName, e);
            }
        }
        logger.debug("创建数据库序列对象列表完成！");

        return retList;
    }

    /**
     * 已废弃，始终返回null<br>
     * Description:<br>
     *
     * @return null
     * @see com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO#getAllProcedures()
     */
    @Deprecated
    public List<Procedure> getAllProcedures() {
        // Callers must handle null here; unlike the other getters, this one calls neither
        // getProcedureNamesList nor createProcedureByName.
        return null;
    }

    public static void main(String[] args) {

    }

}
