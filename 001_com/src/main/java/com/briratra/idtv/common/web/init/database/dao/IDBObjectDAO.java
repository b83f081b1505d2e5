/*
 * Declares read access to the database objects used at init: each method takes no parameters and
 * returns a list of tables, indexes, triggers, sequences or procedures, so implementations choose
 * the connection and schema.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Index;
import com.briratra.idtv.common.web.init.database.Procedure;
import com.briratra.idtv.common.web.init.database.Sequence;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.Trigger;

import java.util.List;

public interface IDBObjectDAO {
    public abstract List<Table> getAllTables();
    public abstract List<Index> getAllIndexes();
    public abstract List<Trigger> getAllTriggers();
    public abstract List<Sequence> getAllSequences();
    public abstract List<Procedure> getAllProcedures();
}
