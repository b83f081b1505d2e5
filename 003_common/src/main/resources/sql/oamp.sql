-- Schema and seed rows of the database that the web application and the monitor programs share
-- (HSQLDB in Oracle syntax mode). Loaded once, when the database is new.
SET DATABASE SQL SYNTAX ORA TRUE;

-- 003_common and 004_dcaccess

-- 002_common
-- Monitor server: managed apps, task configurations and their events, alarm user groups, events,
-- and the rows the log monitor and performance tasks write. OPTIONS holds each option as
-- "id|name|value|type|type fields;" (GeneralMonitorConf.encodeOptions).
CREATE TABLE SYSAPP (IID INTEGER, STRAPPTYPE VARCHAR(64), STRAPPNAME VARCHAR(128) PRIMARY KEY,
  STRVENDORNAME VARCHAR(128), STRAPPVERSION VARCHAR(64), STRAPPAGENTIPADDRESS VARCHAR(256),
  STRAPPAGENTPORT INTEGER, STRAPPRUNSTARTEDTIME VARCHAR(19) NOT NULL, SHCURRENTRUNSTATUS INTEGER,
  CARETASKS VARCHAR(2000), COMMUNITYSTRING VARCHAR(64));
CREATE TABLE SYSAPP_PROPS (APPID VARCHAR(128), PROPNAME VARCHAR(128), PROPVALUE VARCHAR(1000));
CREATE TABLE MONITOR_CONF (TASKID VARCHAR(64) NOT NULL, SUBTYPE VARCHAR(64) NOT NULL, NAME VARCHAR(128),
  SOURCE VARCHAR(64), DESCRIPTION VARCHAR(512), OPTIONS VARCHAR(8000), SNMP VARCHAR(1),
  SNMPTARGETAGENTS VARCHAR(2000), PRIMARY KEY (TASKID, SUBTYPE));
CREATE TABLE MONITOR_CONF_EVENT (TASKID VARCHAR(64) NOT NULL, SUBTYPE VARCHAR(64) NOT NULL,
  EVENT_ID VARCHAR(64) NOT NULL, SAVEFLAG VARCHAR(1) NOT NULL, TRAP_TYPE VARCHAR(32), EXPIRED_HOURS INTEGER,
  DEFAULT_LEVEL INTEGER, DEFAULT_DESC VARCHAR(512), ALARM_FLAG VARCHAR(1) NOT NULL, ALARM_USEGROUP BIGINT);
CREATE TABLE MONITOR_EVENTS (ID INTEGER PRIMARY KEY, TASKID VARCHAR(64), SUBTYPE VARCHAR(64),
  EVENT_ID VARCHAR(64), APPID VARCHAR(128), EVENT_DESC VARCHAR(1000), EVENT_LEVEL INTEGER, EVENT_TIME TIMESTAMP);
CREATE TABLE MONITOR_USERGROUP (ID BIGINT PRIMARY KEY, NAME VARCHAR(128), DESCRIPTION VARCHAR(512));
CREATE TABLE MONITOR_USERGROUP_D (ID BIGINT PRIMARY KEY, PARENT_ID BIGINT, ITEM_TYPE VARCHAR(1) NOT NULL,
  PHONENUMBER VARCHAR(32), EMAIL VARCHAR(128), DESCRIPTION VARCHAR(512));
CREATE TABLE MONITOR_MM1GW_CA (THEDATE TIMESTAMP, MSGID VARCHAR(128), RECIPIENT VARCHAR(128));
CREATE TABLE MONITOR_CTLCAPABILITY (THEDATE TIMESTAMP, APPNAME VARCHAR(128), MSGTYPE VARCHAR(64), CAPABILITY INTEGER);

INSERT INTO MONITOR_USERGROUP VALUES (1, '系统管理员', '默认告警组');
INSERT INTO MONITOR_USERGROUP VALUES (2, '值班人员', '默认告警组');
INSERT INTO MONITOR_USERGROUP_D VALUES (1, 1, '2', NULL, 'root@localhost', '');

INSERT INTO MONITOR_CONF VALUES ('generalTask', 'status', '应用状态监控', '1', '定时询问每个应用的状态',
  'scheduleSecs|询问间隔(秒)|30|input|10;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('generalTask', 'cpu', 'CPU监控', '1', '系统监控进程上报的CPU占用率',
  'interval|采样间隔(秒)|10|input|10;alarmValue|告警值(%)|80|input|3;alarmTriggerNum|连续超限次数|3|input|3;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('generalTask', 'harddisk', '硬盘监控', '1', '系统监控进程上报的硬盘占用告警',
  'interval|检查间隔(秒)|3600|input|10;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('generalTask', 'db', '数据库监控', '1', '数据库监控进程上报的表空间告警',
  'interval|检查间隔(秒)|600|input|10;alarmRatio|告警占用率(%)|90|input|3;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('logMonitor', 'MM1GW/LOG', 'MM1GW日志', '1', 'MM1GW.CA日志入库',
  'timeout|保留时间(小时)|24|input|6;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('logMonitor', 'rightsLog', '权限检查日志', '1', '权限检查失败的记录',
  'enabled|记录|1|checkbox|记录权限检查日志|1|0;timeout|保留时间(小时)|720|input|6;', '0', NULL);
INSERT INTO MONITOR_CONF VALUES ('performance', 'ctlCapability', '处理能力', '1', '定时询问应用的消息处理能力',
  'enabled|启用|true|checkbox|启用|true|false;interval|询问间隔(秒)|60|input|10;timeout|保留时间(小时)|24|input|6;scheduleHisNum|保留的历史数|50|input|10;', '0', NULL);

INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'status', 'status.get_normal', '1', '1', 4, 3, '应用的状态变为正常', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'status', 'status.inrisk', '1', '1', 4, 2, '应用正处于风险中', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'status', 'status.down', '1', '1', 4, 1, '应用没有运行', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'status', 'status.notknown', '1', '1', 4, 1, '应用状态未知', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'cpu', 'cpu.alarm', '1', '1', 4, 2, 'CPU占用率超过告警值', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'harddisk', 'harddisk.alarm', '1', '1', 4, 2, '硬盘占用率超过告警值', '0', 1);
INSERT INTO MONITOR_CONF_EVENT VALUES ('generalTask', 'db', 'db.alarm', '1', '1', 4, 2, '数据库表空间占用率超过告警值', '0', 1);

-- 001_com
