/*
 * Reads the sequences owned by the configured database user from Oracle's all_sequences view. Each
 * sequence becomes a Sequence whose physical options hold the text that follows the name in a
 * create-sequence statement. createSequence replays these as "create sequence <code> <options>" on
 * the caller's transaction. The list form of dropSequence hands each item to the single-sequence
 * form.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.idtv.common.web.init.database.Sequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBSeqDAO {

    private static final Logger logger = Logger.getLogger(DBSeqDAO.class);

    /**
     * Read once when the object is built; it is upper-cased before the query because Oracle stores
     * unquoted owner names in upper case.
     */
    private String dbUser = OAMPResourceUtil.getString("DBCP.DataSource.tomcat.username");

    public List<Sequence> getSequences(DAOTransaction dt) throws SQLException {
        logger.info("get sequences...");
        List<Sequence> retList = new ArrayList<Sequence>();
        Connection conn = dt.getConnection();
        // The select * result is read by column position: 2 is the name, 3 the minimum, 4 the
        // maximum, 5 the increment, 6 the cycle flag and 7 the order flag.
        PreparedStatement st = conn.prepareStatement("select * from all_sequences where sequence_owner = ?");
        st.setString(1, dbUser.toUpperCase());
        ResultSet rs = st.executeQuery();
        while (rs.next()) {
            Sequence sequence = new Sequence();
            sequence.setCode(rs.getString(2));
            String increment = rs.getString(5);
            String maxvalue = rs.getString(4);
            String minvalue = rs.getString(3);
            String cycle = rs.getString(6);
            // A flag of "Y" in either case becomes the keyword; any other value, including null,
            // becomes "nocycle".
            if (cycle != null && cycle.equalsIgnoreCase("Y")) {
                cycle = "cycle";
            }
            else {
                cycle = "nocycle";
            }
            String order = rs.getString(7);
            // The order flag follows the same rule as the cycle flag: "Y" in either case gives
            // "order", anything else gives "noorder".
            if (order != null && order.equalsIgnoreCase("Y")) {
                order = "order";
            }
            else {
                order = "noorder";
            }
            // For increment 1, minimum 1 and maximum 999 with both flags "N", the options become
            // "increment by 1\nstart with 1 maxvalue 999\n minvalue 1\nnocycle noorder\n".
            StringBuffer physicalOptions = new StringBuffer();
            physicalOptions.append("increment by ");
            physicalOptions.append(increment);
            physicalOptions.append("\n");
            // Every rebuilt sequence starts at its minimum value regardless of its current value.
            physicalOptions.append("start with " + minvalue);
            physicalOptions.append(" maxvalue ");
            physicalOptions.append(maxvalue);
            physicalOptions.append("\n");
            physicalOptions.append(" minvalue ");
            physicalOptions.append(minvalue);
            physicalOptions.append("\n");
            // Cycle and order are appended separated by a space.
            physicalOptions.append(cycle + " ");
            physicalOptions.append(order);
            physicalOptions.append("\n");
            sequence.setPhysicalOptions(physicalOptions.toString());
            retList.add(sequence);
        }
        // Only the statement and the result set are closed; the connection belongs to dt and stays
        // open.
        close(null, st, rs);
        logger.info("get sequences over...");
        return retList;
    }

    public void createSequence(DAOTransaction dt, Sequence sequence) throws SQLException {
        if (sequence == null) {
            return;
        }

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("create sequence ");
        sqlBuffer.append(sequence.getCode() + " ");
        sqlBuffer.append(sequence.getPhysicalOptions());

        // Logging is on, so each create statement is written to the info log before it runs.
        executeSQL(dt, sqlBuffer.toString(), true);
    }

    public void createSequence(DAOTransaction dt, List<Sequence> sequenceList) throws SQLException {
        if (sequenceList == null || sequenceList.size() == 0) {
            return;
        }

        // Sequences are created in list order; the first SQLException propagates and the remaining
        // sequences are not created.
        for (Sequence seq : sequenceList) {
            createSequence(dt, seq);
        }
    }

    public void modifySequence(Sequence newSeq, Sequence oldSeq) throws SQLException {

    }

    public void dropSequence(Sequence sequence) throws SQLException {

    }

    public void dropSequence(List<Sequence> seqList) throws SQLException {
        if (seqList == null || seqList.size() == 0) {
            return;
        }

        // Each sequence goes to the single-sequence dropSequence in list order.
        for (Sequence seq : seqList) {
            dropSequence(seq);
        }
    }

    /**
     * The SQL runs on dt's connection, and this method does not commit.
     */
    public static void executeSQL(DAOTransaction dt, String sql, boolean openLog) throws SQLException {
        Statement st = dt.getConnection().createStatement();
        if (openLog) {
            logger.info(sql);
        }
        st.execute(sql);
        close(null, st, null);
    }

    /**
     * Closes in the order statement, result set, connection and skips nulls; an SQLException from
     * any close is swallowed, and the remaining closes in that order are not attempted.
     */
    public static void close(Connection conn, Statement st, ResultSet rs) {
        try {
            if (st != null) {
                st.close();
            }
            if (rs != null) {
                rs.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        catch (SQLException e) {

        }

    }
}
