-- Schema and seed rows of the database that the web application and the monitor programs share
-- (HSQLDB in Oracle syntax mode). Loaded once, when the database is new.
SET DATABASE SQL SYNTAX ORA TRUE;

-- 003_common and 004_dcaccess

-- 002_common

-- 001_com
