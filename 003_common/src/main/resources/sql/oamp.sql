-- Schema and seed rows of the database that the web application and the monitor programs share
-- (HSQLDB in Oracle syntax mode). Loaded once, when the database is new.
SET DATABASE SQL SYNTAX ORA TRUE;

-- 003_common and 004_dcaccess

-- 002_common

-- 001_com

-- 001_com, idtv modules: data power
-- DATA_DETAIL and DATA_GROUP are read by position through select *: keep the column order.
CREATE TABLE DATA_GROUP (ID NUMBER(18) PRIMARY KEY, NAME VARCHAR2(100));
CREATE TABLE DATA_DETAIL (ID NUMBER(18) PRIMARY KEY, DATA_TYPE NUMBER(4), DATA_ID NUMBER(18), EQU_TYPE_ID VARCHAR2(50));
CREATE TABLE DATA_GROUP_DETAIL_RELATION (ID NUMBER(18) PRIMARY KEY, DATA_GROUP_ID NUMBER(18),
  DATA_DETAIL_ID NUMBER(18), DATA_INFO VARCHAR2(500));
CREATE TABLE DATA_GROUP_ROLE_RELATION (ID NUMBER(18) PRIMARY KEY, DATA_GROUP_ID NUMBER(18), ROLE_ID NUMBER(18));
