/*
 * Stores and loads the monitor module's data over JDBC: user groups with their phone numbers and
 * e-mail addresses, monitor task configurations with per-event settings, monitor events, and
 * application records with their properties. Each public operation has a form without a
 * connection, which passes null, and a form that takes a Connection; a null connection is replaced
 * by a new one opened from the URL and credentials in MonitorConfig. Readers load the parent rows
 * first, close that result set, and then run one child query per parent on the same connection.
 * Writers turn off auto-commit, delete the old rows and insert the new ones in one transaction,
 * and roll back on error. Every failure is logged and rethrown as DBOperException carrying the
 * cause's message.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.MonitorEvent;
import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.exception.DBOperException;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Description : Management info center for monitor module. (Includes:
 * application manager configuration monitor event user groups )
 * 
 */
public class MonitorDataCenter {
    /**
     * Shared logger. The static block below reads the driver class name from the same
     * MonitorConfig singleton.
     */
    private static Logger logger = Logger.getLogger(MonitorDataCenter.class.getName());

    static {
        // Registers the JDBC driver named in MonitorConfig once, when the class loads, so that the
        // DriverManager.getConnection calls in every method can find it. If the class is missing
        // or cannot be created, the failure is only logged at fatal level and class initialization
        // still completes.
        try {
            DriverManager.registerDriver((Driver) Class.forName(
                    MonitorConfig.getInstance().getDBDriver()).newInstance());
        } catch (Exception e) {
            logger.fatal(MonitorConfig.getInstance().getDBDriver()
                    + " JDBC Driver is not found!", e);
        }

    }

    /**
     * Last ID given to a MONITOR_EVENTS row, shared by all callers in this JVM. Zero means the
     * counter has not been seeded yet. addMonitorEvent seeds it from max(ID), and only that
     * method's synchronized overloads read or change it.
     */
    private static int eventId = 0;

    /**
     * get all user groups of tables that store groups
     * 
     */
    public static List getUserGroups() throws DBOperException {
        // Passing null makes the overload open its own connection from the MonitorConfig settings.
        return getUserGroups(null);
    }

    /**
     * Builds one MonitorUserGroup per MONITOR_USERGROUP row and then fills its phone and e-mail
     * lists from MONITOR_USERGROUP_D. The connection is closed in finally whether it was passed in
     * or opened here, so a caller cannot reuse it afterwards.
     */
    public static List getUserGroups(Connection dbcon) throws DBOperException {
        logger.info("getting all user groups from db");
        List<MonitorUserGroup> userGroups = new ArrayList<MonitorUserGroup>();

        String sqlString = "select ID , NAME from MONITOR_USERGROUP";
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // A null connection is replaced by a new one built from the configured URL, user name
            // and password.
            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());
            stmt = dbcon.prepareStatement(sqlString);
            rs = stmt.executeQuery();
            // The first pass collects only ID and NAME. The detail rows are read after this result
            // set is closed.
            while (rs.next()) {
                MonitorUserGroup userGroup = new MonitorUserGroup();
                userGroup.setName(rs.getString("NAME"));
                userGroup.setUserGroupId(new Long(rs.getLong("ID")));

                userGroups.add(userGroup);
            }
            rs.close();
            stmt.close();

            // Runs one detail query per group, so n groups cost n+1 queries on the same
            // connection.
            for (int i = 0; i < userGroups.size(); i++) {
                MonitorUserGroup userGroup = userGroups.get(i);
                // The group ID, a Long taken from the ID column, is appended into the SQL text
                // instead of being bound as a parameter.
                sqlString = "select ITEM_TYPE , PHONENUMBER ,EMAIL FROM MONITOR_USERGROUP_D WHERE PARENT_ID = "
                        + userGroup.getUserGroupId();
                stmt = dbcon.prepareStatement(sqlString);

                List<String> phones = new LinkedList<String>();
                List<String> emails = new LinkedList<String>();

                rs = stmt.executeQuery();
                while (rs.next()) {
                    // An ITEM_TYPE of "1" marks a phone row and takes column 2; any other value is
                    // treated as an e-mail row and takes column 3. A null ITEM_TYPE throws
                    // NullPointerException, which the catch turns into DBOperException. For
                    // example, rows typed "1" and "2" give one phone and one e-mail.
                    if (rs.getString(1).equals("1")) {
                        phones.add(rs.getString(2));
                    } else {
                        emails.add(rs.getString(3));
                    }
                }
                // A group with no detail rows still gets empty lists, never null ones.
                userGroup.setEmails(emails);
                userGroup.setPhones(phones);

                rs.close();
                stmt.close();
            }

            return userGroups;
        } catch (Exception e) {
            logger.error("getUserGroups", e);
            // Closes the statement and result set that were open when the failure happened. The
            // connection is left to the finally block.
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                // Runs on success and on failure alike. Closing here also closes a connection that
                // the caller supplied.
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }
    }

    /**
     * update monitor configuration information to database configuration table.
     * 
     */
    public static void updateMonitorConf(GeneralMonitorConf monitorConf)
            throws DBOperException {
        updateMonitorConf(null, monitorConf);
    }

    /**
     * Replaces the stored configuration for the (taskId, subType) pair. The event rows and the
     * main row are deleted, then the main row and one event row per TaskEvent are inserted, all in
     * one transaction that is committed at the end. If any step throws, the rollback keeps the old
     * rows and DBOperException is raised. Keys pass through String.valueOf, so a null task ID or
     * subtype is stored as the text "null".
     */
    public static void updateMonitorConf(Connection dbcon,
            GeneralMonitorConf monitorConf) throws DBOperException {
        logger.info("updating monitor conf info to db--"
                + monitorConf.getName());

        // The child event rows are deleted first, then the MONITOR_CONF row. Both deletes are
        // matched on the same key pair.
        String sqlString = "delete from MONITOR_CONF_EVENT where TASKID = ? and SUBTYPE = ?";
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());

            // start transaction , auto commit assigned to false
            dbcon.setAutoCommit(false);

            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
            stmt.setString(2, String.valueOf(monitorConf.getSubType()));
            stmt.executeUpdate();
            stmt.close();

            sqlString = "delete from MONITOR_CONF where TASKID = ? and SUBTYPE = ?";
            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
            stmt.setString(2, String.valueOf(monitorConf.getSubType()));
            stmt.executeUpdate();
            stmt.close();

            // Agent IDs are joined with ";" so that the readers can split them again with a
            // StringTokenizer. For example, agents a and b give "a;b", and an empty array gives an
            // empty string, which reads back as no agents.
            App[] apps = monitorConf.getTargetSNMPAgents();
            StringBuffer appStr = new StringBuffer();
            for (int i = 0; i < apps.length; i++) {
                if (i == 0)
                    appStr.append(apps[i].getAppId());
                else
                    appStr.append(";" + apps[i].getAppId());
            }

            sqlString = "insert into MONITOR_CONF( TASKID , SUBTYPE , NAME , SOURCE , DESCRIPTION , OPTIONS , SNMP , SNMPTARGETAGENTS) VALUES ( ? , ? , ? , ? , ? , ? , ? , ? )";

            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
            stmt.setString(2, String.valueOf(monitorConf.getSubType()));
            stmt.setString(3, String.valueOf(monitorConf.getName()));
            stmt.setString(4, String.valueOf(monitorConf.getSource()));
            stmt.setString(5, String.valueOf(monitorConf.getDescription()));
            // Options are stored in the text form that encodeOptions produces and are read back
            // through GeneralMonitorConf.decodeOptions.
            stmt.setString(6, String.valueOf(monitorConf.encodeOptions()));
            // Booleans are stored as "1" or "0", and the readers treat only "1" as true.
            stmt.setString(7, monitorConf.isSnmpTask() ? "1" : "0");
            stmt.setString(8, appStr.toString());
            stmt.executeUpdate();
            stmt.close();

            List events = monitorConf.getTaskEvents();
            for (int i = 0; i < events.size(); i++) {
                GeneralMonitorConf.TaskEvent event = (GeneralMonitorConf.TaskEvent) events
                        .get(i);
                // Expired hours, default level and alarm group ID are joined into the SQL text as
                // numbers. An event without an alarm group is stored with group ID 0. The
                // statement text is rebuilt and prepared again for each event because these values
                // change from event to event.
                sqlString = "insert into MONITOR_CONF_EVENT(TASKID , SUBTYPE , EVENT_ID , SAVEFLAG , TRAP_TYPE , EXPIRED_HOURS , DEFAULT_LEVEL , DEFAULT_DESC , ALARM_FLAG , ALARM_USEGROUP)values( ? , ? , ? , ? , ? , "
                        + event.getExpiredHours()
                        + " , "
                        + event.getEventDefaultLevel()
                        + " , ? , ? , "
                        + (event.getAlarmUserGroup() != null ? event
                                .getAlarmUserGroup().getUserGroupId()
                                .longValue() : 0) + " )";
                stmt = dbcon.prepareStatement(sqlString);
                stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
                stmt.setString(2, String.valueOf(monitorConf.getSubType()));
                stmt.setString(3, String.valueOf(event.getEventId()));
                stmt.setString(4, event.isSaveFlag() ? "1" : "0");
                stmt.setString(5, String.valueOf(event.getTrapType()));
                stmt.setString(6, String.valueOf(event.getEventDefaultDesc()));
                stmt.setString(7, event.isAlarmFlag() ? "1" : "0");
                stmt.executeUpdate();
                stmt.close();
            }

            // Commits only after the main row and every event row are inserted, so the deletes
            // become visible together with the inserts.
            dbcon.commit();
        } catch (Exception e) {
            logger.error("updateMonitorConf", e);

            try {
                // Undoes the deletes and any inserts done so far, which leaves the previous
                // configuration in place.
                dbcon.rollback();
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }
    }

    /**
     * get all configuration information from configuration table.
     * 
     */
    public static List<GeneralMonitorConf> getMonitorConfs()
            throws DBOperException {
        // Passing null makes the overload open, and later close, its own connection.
        return getMonitorConfs(null);
    }

    /**
     * Loads every MONITOR_CONF row with its events in two passes. All main rows are read first and
     * the result set is closed; then one event query runs per configuration on the same
     * connection. Like the other readers, it closes the connection, even a caller's, before the
     * list reaches the caller.
     */
    public static List<GeneralMonitorConf> getMonitorConfs(Connection dbcon)
            throws DBOperException {
        logger.info("getting all monitor conf infos from db");

        List<GeneralMonitorConf> conf = new ArrayList<GeneralMonitorConf>();

        String sqlString = "select TASKID , SUBTYPE , NAME , SOURCE , DESCRIPTION , OPTIONS , SNMP , SNMPTARGETAGENTS from MONITOR_CONF";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());
            stmt = dbcon.prepareStatement(sqlString);
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralMonitorConf monitorConf = new GeneralMonitorConf();
                monitorConf.setName(rs.getString("NAME"));
                monitorConf.setTaskId(rs.getString("TASKID"));
                monitorConf.setSubType(rs.getString("SUBTYPE"));
                monitorConf.setSource(rs.getString("SOURCE"));
                monitorConf.setDescription(rs.getString("DESCRIPTION"));
                // An SNMP value that is NULL or anything other than "1" means the configuration is
                // not an SNMP task.
                monitorConf.setSnmpTask((rs.getString("SNMP") != null && rs
                        .getString("SNMP").equals("1")));
                // Each ";"-separated ID is resolved through Apps, and IDs it does not return are
                // dropped, so the array can be shorter than the stored list. For example, "a;b;c"
                // where only a and c resolve gives a two-element array.
                String appStr = rs.getString("SNMPTARGETAGENTS");
                if (appStr != null) {
                    List<App> temp = new LinkedList<App>();
                    StringTokenizer tokens = new StringTokenizer(appStr, ";");
                    while (tokens.hasMoreTokens()) {
                        App app = Apps.getInstance().getAppById(
                                tokens.nextToken());
                        if (app != null)
                            temp.add(app);
                    }
                    monitorConf.setTargetSNMPAgents(temp.toArray(new App[temp
                            .size()]));
                } else {
                    // A NULL column gives an empty array instead of null, so callers can loop over
                    // it without a null check.
                    monitorConf.setTargetSNMPAgents(new App[0]);
                }

                String options = rs.getString("OPTIONS");
                monitorConf
                        .setOptions(GeneralMonitorConf.decodeOptions(options));

                conf.add(monitorConf);
            }

            rs.close();
            stmt.close();

            for (int i = 0; i < conf.size(); i++) {
                GeneralMonitorConf monitorConf = conf.get(i);

                // Events are matched on both TASKID and SUBTYPE, the same pair that
                // updateMonitorConf deletes and writes under.
                sqlString = "select EVENT_ID , SAVEFLAG , TRAP_TYPE , EXPIRED_HOURS , DEFAULT_LEVEL , DEFAULT_DESC , ALARM_FLAG , ALARM_USEGROUP FROM MONITOR_CONF_EVENT WHERE TASKID = ? and SUBTYPE=?";
                stmt = dbcon.prepareStatement(sqlString);
                stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
                stmt.setString(2, String.valueOf(monitorConf.getSubType()));

                List<GeneralMonitorConf.TaskEvent> events = new LinkedList<GeneralMonitorConf.TaskEvent>();

                rs = stmt.executeQuery();
                while (rs.next()) {
                    GeneralMonitorConf.TaskEvent event = new GeneralMonitorConf.TaskEvent();
                    event.setEventId(rs.getString("EVENT_ID"));
                    // SAVEFLAG and ALARM_FLAG are compared without a null check. A NULL value
                    // throws NullPointerException, which is reported as DBOperException.
                    event.setSaveFlag(rs.getString("SAVEFLAG").equals("1"));
                    event.setTrapType(rs.getString("TRAP_TYPE"));
                    // JDBC getInt returns 0 for a SQL NULL, so a missing value reads as 0 hours or
                    // level 0.
                    event.setExpiredHours(rs.getInt("EXPIRED_HOURS"));
                    event.setEventDefaultLevel(rs.getInt("DEFAULT_LEVEL"));
                    event.setEventDefaultDesc(rs.getString("DEFAULT_DESC"));
                    event.setAlarmFlag(rs.getString("ALARM_FLAG").equals("1"));
                    // getLong returns 0 for NULL, the same value updateMonitorConf stores for an
                    // event without an alarm group. Mapping the ID to a group is left to
                    // MonitorUserGroup.getUserGroup.
                    event.setAlarmUserGroup(MonitorUserGroup
                            .getUserGroup(rs.getLong("ALARM_USEGROUP")));

                    events.add(event);
                }
                monitorConf.setTaskEvents(events);

                rs.close();
                stmt.close();

            }

            return conf;
        } catch (Exception e) {
            logger.error("getMonitorConfs", e);
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }
    }

    /**
     * according task ID and task subType , get information from configuration
     * table; null when the table has no row for the pair
     * 
     */
    public static GeneralMonitorConf getMonitorConf(String taskId,
            String subType) throws DBOperException {
        return getMonitorConf(null, taskId, subType);
    }

    /**
     * Uses the same mapping as getMonitorConfs but only for one (taskId, subType) pair. Only the
     * first matching row is used, so the list holds at most one entry and the event loop runs at
     * most once. The return comes after the finally block, so the connection is already closed
     * when the result is handed back.
     */
    public static GeneralMonitorConf getMonitorConf(Connection dbcon,
            String taskId, String subType) throws DBOperException {
        logger.info("getting monitor conf from db--" + "taskId" + taskId
                + " subType:" + subType);

        List<GeneralMonitorConf> conf = new ArrayList<GeneralMonitorConf>();

        String sqlString = "select TASKID , SUBTYPE , NAME , SOURCE , DESCRIPTION , OPTIONS , SNMP , SNMPTARGETAGENTS from MONITOR_CONF where taskid = ? and subType = ?";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());
            stmt = dbcon.prepareStatement(sqlString);
            // A null argument is bound as the text "null". It then matches only rows stored that
            // way, for example by updateMonitorConf with a null key.
            stmt.setString(1, String.valueOf(taskId));
            stmt.setString(2, String.valueOf(subType));
            rs = stmt.executeQuery();
            // NAME is copied here, as in getMonitorConfs.
            if (rs.next()) {
                GeneralMonitorConf monitorConf = new GeneralMonitorConf();
                monitorConf.setName(rs.getString("NAME"));
                monitorConf.setTaskId(rs.getString("TASKID"));
                monitorConf.setSubType(rs.getString("SUBTYPE"));
                monitorConf.setSource(rs.getString("SOURCE"));
                monitorConf.setDescription(rs.getString("DESCRIPTION"));

                String options = rs.getString("OPTIONS");
                monitorConf
                        .setOptions(GeneralMonitorConf.decodeOptions(options));

                monitorConf.setSnmpTask((rs.getString("SNMP") != null && rs
                        .getString("SNMP").equals("1")));
                // Splits and resolves the IDs the same way getMonitorConfs does; IDs that Apps
                // cannot resolve are dropped.
                String appStr = rs.getString("SNMPTARGETAGENTS");
                if (appStr != null) {
                    List<App> temp = new LinkedList<App>();
                    StringTokenizer tokens = new StringTokenizer(appStr, ";");
                    while (tokens.hasMoreTokens()) {
                        App app = Apps.getInstance().getAppById(
                                tokens.nextToken());
                        if (app != null)
                            temp.add(app);
                    }
                    monitorConf.setTargetSNMPAgents(temp.toArray(new App[temp
                            .size()]));
                } else {
                    monitorConf.setTargetSNMPAgents(new App[0]);
                }
                
                conf.add(monitorConf);
            }

            rs.close();
            stmt.close();

            // With no matching main row the list is empty and no event query runs.
            for (int i = 0; i < conf.size(); i++) {
                GeneralMonitorConf monitorConf = conf.get(i);

                sqlString = "select EVENT_ID , SAVEFLAG , TRAP_TYPE , EXPIRED_HOURS , DEFAULT_LEVEL , DEFAULT_DESC , ALARM_FLAG , ALARM_USEGROUP FROM MONITOR_CONF_EVENT WHERE TASKID = ? and SUBTYPE=?";
                stmt = dbcon.prepareStatement(sqlString);
                stmt.setString(1, String.valueOf(monitorConf.getTaskId()));
                stmt.setString(2, String.valueOf(monitorConf.getSubType()));

                List<GeneralMonitorConf.TaskEvent> events = new LinkedList<GeneralMonitorConf.TaskEvent>();

                rs = stmt.executeQuery();
                while (rs.next()) {
                    GeneralMonitorConf.TaskEvent event = new GeneralMonitorConf.TaskEvent();
                    event.setEventId(rs.getString("EVENT_ID"));
                    event.setSaveFlag(rs.getString("SAVEFLAG").equals("1"));
                    event.setTrapType(rs.getString("TRAP_TYPE"));
                    event.setExpiredHours(rs.getInt("EXPIRED_HOURS"));
                    event.setEventDefaultLevel(rs.getInt("DEFAULT_LEVEL"));
                    event.setEventDefaultDesc(rs.getString("DEFAULT_DESC"));
                    event.setAlarmFlag(rs.getString("ALARM_FLAG").equals("1"));
                    event.setAlarmUserGroup(MonitorUserGroup
                            .getUserGroup(rs.getLong("ALARM_USEGROUP")));

                    events.add(event);
                }
                monitorConf.setTaskEvents(events);

                rs.close();
                stmt.close();

            }

        } catch (Exception e) {
            logger.error("getMonitorConf", e);
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }

        return conf.isEmpty() ? null : conf.get(0);
    }

    /**
     * Add a new event to the event table in database.
     * 
     */

    public static synchronized void addMonitorEvent(MonitorEvent event)
            throws DBOperException {
        // The call holds the class lock throughout, and the overload it calls locks the same class
        // again, which Java allows.
        addMonitorEvent(null, event);
    }

    /**
     * Inserts one MONITOR_EVENTS row whose ID comes from the static counter. Both overloads are
     * static synchronized, so calls through either one run one at a time on the class lock, and
     * two threads in this JVM never get the same ID. Once seeded, the counter does not see rows
     * that other processes insert.
     */
    public static synchronized void addMonitorEvent(Connection dbcon,
            MonitorEvent event) throws DBOperException {
        logger.info("creating monitor event--eventId:" + event.getEventId()
                + " taskId:" + event.getTaskId() + " subType:"
                + event.getSubType());

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());

            // start transaction , auto commit assigned to false
            dbcon.setAutoCommit(false);

            // The max(ID) query runs only while the counter is zero, which is normally the first
            // call. On an empty table max returns SQL NULL, getInt reads it as 0, and the first
            // event gets ID 1. For example, a max(ID) of 41 seeds the counter with 41 and the new
            // row gets 42.
            if (eventId == 0) {
                String sqlString = "select max(ID) from MONITOR_EVENTS";
                stmt = dbcon.prepareStatement(sqlString);
                rs = stmt.executeQuery();
                if (rs.next()) {
                    eventId = rs.getInt(1);
                }
            }

            // The counter is raised before the insert. If the insert then fails, the counter keeps
            // the new value and the next event takes the number after it.
            eventId++;

            // ID and level are joined into the SQL text as numbers; the other values are bound.
            // The event time is converted to a SQL Timestamp from its millisecond value.
            String sqlString = "insert into MONITOR_EVENTS( ID ,TASKID , SUBTYPE , EVENT_ID , APPID , EVENT_DESC , EVENT_LEVEL , EVENT_TIME ) VALUES ( "
                    + (eventId)
                    + " , ? , ? , ? , ? , ? , "
                    + event.getEventLevel() + " , ? )";
            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(event.getTaskId()));
            stmt.setString(2, String.valueOf(event.getSubType()));
            stmt.setString(3, String.valueOf(event.getEventId()));
            stmt.setString(4, String.valueOf(event.getAppId()));
            stmt.setString(5, String.valueOf(event.getEventDesc()));
            stmt.setTimestamp(6, new Timestamp(event.getEventTime().getTime()));
            stmt.executeUpdate();
            stmt.close();

        } catch (Exception e) {
            logger.error("addMonitorEvent", e);
            try {
                // Rolls back the failed insert. The finally block below still calls commit, which
                // then has nothing pending.
                dbcon.rollback();
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }
            throw new DBOperException(e.getMessage());
        } finally {
            try {
                // The try block never commits, so on success this commit is what makes the insert
                // durable. It runs before the connection is closed.
                dbcon.commit();
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }

            // These closes run after the connection is closed, and any exception they throw is
            // ignored.
            try {
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
                ;
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                ;

            }
        }
    }

    /**
     * get all manager applications from database.
     * 
     */
    public static List getAllApps() throws DBOperException {
        return getAllApps(null);
    }

    /**
     * Reads applications in two passes. All SYSAPP_PROPS rows are first grouped into one map per
     * application; then one App is built per SYSAPP row and given its map. STRAPPNAME serves as
     * both the application ID and its name, and the property map is looked up by that value, which
     * matches the APPID that updateApp writes.
     */
    public static List getAllApps(Connection dbcon) throws DBOperException {
        logger.info("getting all apps from db");

        List<App> apps = new ArrayList<App>();

        PreparedStatement stmt = null;
        // A new SimpleDateFormat is made on each call. Its pattern matches the one updateApp uses
        // to write STRAPPRUNSTARTEDTIME, so the stored text parses back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ResultSet rs = null;

        try {
            String dbURL = MonitorConfig.getInstance().getDBURL();
            String userName = MonitorConfig.getInstance().getDBUserName();
            String password = MonitorConfig.getInstance().getDBPassword();

            if (dbcon == null)
                dbcon = DriverManager.getConnection(dbURL, userName, password);

            String sqlString = "select APPID , PROPNAME , PROPVALUE FROM SYSAPP_PROPS";
            stmt = dbcon.prepareStatement(sqlString);
            Map<String, Map<String, String>> appPropsMap = new HashMap<String, Map<String, String>>();
            rs = stmt.executeQuery();
            while (rs.next()) {
                String appId = rs.getString("APPID");
                String propName = rs.getString("PROPNAME");
                String propValue = rs.getString("PROPVALUE");

                // Creates the inner map on the first row for an APPID. If the same property name
                // appears twice for one application, the last value read is kept.
                Map<String, String> appProps = appPropsMap.get(appId);
                if (appProps == null) {
                    appProps = new HashMap<String, String>();
                    appPropsMap.put(appId, appProps);
                }
                appProps.put(propName, propValue);
            }

            rs.close();
            stmt.close();

            sqlString = "select IID , STRAPPTYPE , STRAPPNAME , STRVENDORNAME , STRAPPVERSION , STRAPPAGENTIPADDRESS , STRAPPAGENTPORT  , STRAPPRUNSTARTEDTIME  , SHCURRENTRUNSTATUS , CARETASKS , COMMUNITYSTRING  from SYSAPP";
            stmt = dbcon.prepareStatement(sqlString);

            rs = stmt.executeQuery();
            while (rs.next()) {
                App app = new App();

                app.setAppId(rs.getString("STRAPPNAME"));
                app.setAppName(app.getAppId());
                app.setAppType(rs.getString("STRAPPTYPE"));
                app.setVendorName(rs.getString("STRVENDORNAME"));
                app.setVersion(rs.getString("STRAPPVERSION"));
                app.setAgentIp(rs.getString("STRAPPAGENTIPADDRESS"));
                app.setAgentPort(rs.getInt("STRAPPAGENTPORT"));
                // A NULL or malformed start time makes parse throw. The whole call then fails with
                // DBOperException instead of skipping that row.
                app.setStartedTime(format.parse(rs
                        .getString("STRAPPRUNSTARTEDTIME")));
                app.setStatus(rs.getInt("SHCURRENTRUNSTATUS"));
                // A NULL community string defaults to "public", the same default updateApp uses
                // when writing.
                app
                        .setCommunityString(rs.getString("COMMUNITYSTRING") == null ? "public"
                                : rs.getString("COMMUNITYSTRING"));
                // The CARETASKS text is decoded by App.decodeCareTaskIdSubTypes, the counterpart
                // of the encodeCareTaskIdSubTypes call in updateApp.
                app.setCareTaskIdSubTypes(App.decodeCareTaskIdSubTypes(rs
                        .getString("CARETASKS")));
                // An application with no property rows gets null here, not an empty map.
                app.setAppProperties(appPropsMap.get(app.getAppId()));

                apps.add(app);
            }

            rs.close();
            stmt.close();

            return apps;
        } catch (Exception e) {
            logger.error("getAllApps", e);
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }
    }

    /**
     * update application information in database.
     * 
     */
    public static void updateApp(App app) throws DBOperException {
        updateApp(null, app);
    }

    /**
     * Replaces one application's rows: its properties are deleted and inserted again as a batch,
     * then its SYSAPP row is deleted and inserted again, all in one transaction that is committed
     * at the end and rolled back on failure. A null app returns before the try block, so on that
     * path a connection passed in is not closed. Rows are keyed by getAppName, which getAllApps
     * fills from the same column as the ID.
     */
    public static void updateApp(Connection dbcon, App app)
            throws DBOperException {
        if (app == null) {
            logger.warn("app requested to update is null");
            return;
        }

        logger.info("update app info to db:" + app.getAppId());

        PreparedStatement stmt = null;
        ResultSet rs = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            if (dbcon == null)
                dbcon = DriverManager.getConnection(MonitorConfig.getInstance()
                        .getDBURL(), MonitorConfig.getInstance()
                        .getDBUserName(), MonitorConfig.getInstance()
                        .getDBPassword());

            // start transaction
            dbcon.setAutoCommit(false);

            String sqlString = "delete from SYSAPP_PROPS WHERE APPID = ?";
            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(app.getAppName()));
            stmt.executeUpdate();

            sqlString = "insert into SYSAPP_PROPS( APPID , PROPNAME , PROPVALUE ) VALUES ( ? , ? , ?)";
            stmt = dbcon.prepareStatement(sqlString);
            // The property map must not be null. A null map throws, the transaction is rolled back
            // and DBOperException is raised.
            Map<String, String> appProps = app.getAppProperties();
            // With an empty property map the old properties are removed and nothing is added (an
            // empty batch is not run: HSQLDB refuses it).
            Iterator<String> iter = appProps.keySet().iterator();
            while (iter.hasNext()) {
                String name = iter.next();
                String value = appProps.get(name);

                // Each property is bound and queued with addBatch, reusing the same statement
                // object for every row.
                stmt.setString(1, app.getAppName());
                stmt.setString(2, name);
                stmt.setString(3, value);
                stmt.addBatch();
            }
            if (!appProps.isEmpty())
                stmt.executeBatch();
            stmt.close();

            // The application row is replaced by a delete and an insert, not updated in place, so
            // a row is inserted even if none existed.
            sqlString = "delete from SYSAPP WHERE STRAPPNAME = ?";
            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(app.getAppName()));
            stmt.executeUpdate();

            // IID is written as the constant 1 for every application. Agent port and status are
            // joined into the SQL text as numbers, and the other columns are bound.
            sqlString = "insert into SYSAPP( IID , STRAPPTYPE , STRAPPNAME , STRVENDORNAME , STRAPPVERSION , STRAPPAGENTIPADDRESS , STRAPPAGENTPORT  , STRAPPRUNSTARTEDTIME  , CARETASKS , SHCURRENTRUNSTATUS , COMMUNITYSTRING ) "
                    + "VALUES ( 1 , ? , ? , ? , ? , ? , "
                    + app.getAgentPort()
                    + " , ? , ? , "
                    + app.getStatus() + " , ? )";

            stmt = dbcon.prepareStatement(sqlString);
            stmt.setString(1, String.valueOf(app.getAppType()));
            stmt.setString(2, String.valueOf(app.getAppName()));
            stmt.setString(3, String.valueOf(app.getVendorName()));
            stmt.setString(4, String.valueOf(app.getVersion()));
            stmt.setString(5, String.valueOf(app.getAgentIp()));
            // Uses the pattern that getAllApps parses. A null start time throws here and the
            // transaction is rolled back.
            stmt.setString(6, format.format(app.getStartedTime()));
            stmt.setString(7, String.valueOf(app.encodeCareTaskIdSubTypes()));
            // Applies the same "public" default that getAllApps uses when it reads a NULL value.
            stmt.setString(8, app.getCommunityString() == null ? "public" : app.getCommunityString());
            stmt.executeUpdate();
            stmt.close();

            // The deletes become visible only together with the new properties and the new
            // application row.
            dbcon.commit();
        } catch (Exception e) {
            logger.error("updateApp", e);

            try {
                dbcon.rollback();
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                logger.error("db resource release error", e1);
            }

            throw new DBOperException(e.getMessage());
        } finally {
            try {
                if (dbcon != null)
                    dbcon.close();
                dbcon = null;
            } catch (Exception e) {
                logger.error("db resource release error", e);
            }
        }
    }
}
