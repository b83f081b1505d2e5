/*
 * Holds the monitor server's settings in a single lazily created instance. The private constructor
 * finds monitor.properties on the classpath, loads it once into a Properties table and caches two
 * logging values. Most other getters read that table on each call. Most numeric getters parse
 * their key with Integer.parseInt and return a fixed default when the key is absent or not a
 * number. Serial-port settings are keyed indirectly: a "serialport.<id>" entry maps an id to a
 * port name, and the per-port values live under keys such as "<id>.baudrate".
 */
package com.briratra.common.monitor.util;

import com.briratra.common.config.OVTConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is singleton of monitor server configuration. 
 *
 */
public class MonitorConfig {
    /**
     * These are the codes returned by getDBType; DB_UNKNOWN covers an absent driver key and any
     * driver class name not listed there.
     */
    public static final int DB_UNKNOWN = -1;
    public static final int DB_ORACLE = 1;
    public static final int DB_MYSQL = 2;
    public static final int DB_HSQLDB = 3;

    //日志对象
    private static final Logger logger = Logger.getLogger(MonitorConfig.class);

    //接口子系统标识(在ovtinterface.properties中进行配置)
    public static final String Key_INTERFACE_SUBSYSTEM_ID = "strSubSystemID";
    //表示日志服务器的端口号
    public static final String Key_LogServerPort = "iLogServerPort";
    //表示日志服务器将日志写入到文件时的封装器的端口地址，用于模拟单个接口比如串口的流控
    //对不同的接口的流控方法会不同，这里是按接口来决定写入文件的频率，这样不会影响到整个系统
    //的日志输出，即使该接口输出的日志很多，也只是控制了该接口的日志写入文件的频率，不会阻塞其他
    //的所有日志（因为写入文件都是先把日志放入到接收缓存中的）
    public static final String Key_LogServerWrapperPort = "iLogServerWrapperPort";
    //表示日志服务器监听日志的线程的数量
    public static final String Key_LogServerReceiverNumber = "shLogServerReceiverNum";
    //表示自动创建日志文件的时间间隔(在LogServerWrapper中有所应用，即每隔一段时间就把日志从内存
    //中写入到硬盘)
    public static final String Key_LogFileCreateInterval = "iLogFileCreateInterval";
    //表示是否先把日志放入到内存中，然后在定期写入到硬盘的文件中
    public static final String Key_Log2MemBuffer = "strLog2MemBuffer";

    //远程控制服务器(RemoteControlServer)的监听端口
    public static final String Key_RemoteControlServerPort = "iRemoteControlServerPort";
    //远程控制服务器同时处理接入连接的线程的个数
    public static final String Key_RemoteControlServerThreadsNum = "iRemoteControlServerThreadsNum";
    //系统监控程序向远程控制服务器发送的控制命令的线程池的大小
    public static final String Key_RemoteControlClientConnPoolSize = "iRemoteControlClientConnPoolSize";
    //系统监控程序向远程控制服务器发送的控制命令的线程池中线程的active的最大值
    public static final String Key_RemoteControlClientConnPoolActiveSize = "iRemoteControlClientConnPoolActiveSize";
    //系统监控程序向远程控制服务器发送控制命令最大允许的响应超时时间
    public static final String Key_RemoteControlClientConnTimeout = "iRemoteControlClientConnTimeout";

    //系统监控程序的封装模式的接入端口
    public static final String Key_SysMonitorWrappedPort = "strSysMonitorWrappedPort";
    //数据库监控程序的封装模式的接入端口
    public static final String Key_DBMonitorWrappedPort = "strDBMonitorWrappedPort";
    //表示接口服务器处理UDP包结果的线程数量（监控程序）
    public static final String Key_PkgProcessorNum = "pkgProcessorNum";
    //表示接口服务器接收UDP数据包的线程的数量（监控程序）
    public static final String Key_UDPServerNum = "UDPServerNum";
    //表示Trap消息处理的线程数
    public static final String Key_TrapMessageConsumerNum = "iTrapMessageConsumerNum";
    /**
     * This is the key for the agent IP read by getMonitorClientAgentIP; it has no default, so an
     * absent entry yields null.
     */
    public static final String Key_ClientAgentIP = "clientAgentIP";

    /**
     * This is the key read by getSendNotifyInterval, whose fallback is 1000 * 60 * 5 = 300000.
     */
    public static final String Key_SendNotifyInterval = "sendNotifyInterval";
    
    //表示监控管理服务的接入端口
    public static final String Key_MonitorServerPort = "strMonitorServerPort";
    //表示监控代理(master)封装模式的另一端的地址
    public static final String Key_WrappedPort = "WrappedPort";
    //表示数据库的驱动
    public static final String Key_DBDriver = "strDBDriver";
    //表示数据库的密码
    public static final String Key_DBPassword = "strDBPassword";
    //表示数据库的用户名
    public static final String Key_DBUsername = "strDBUsername";
    //表示数据库的URL
    public static final String Key_DBUrl = "strDBUrl";
    //表示系统监控程序的名称(显示在Web客户端)
    public static final String Key_SysMonitorSubSystemName = "strSysMonitorSubSystemName";
    //表示数据库监控程序的名称(显示在Web客户端)
    public static final String Key_DBMonitorSubSystemName = "strDBMonitorSubSystemName";
    //表示OvtSnmp UDP Server的线程数
    public static final String Key_OvtSnmpUDPServerNum = "iOvtSnmpUDPServerNum";
    //表示OvtSnmp Trap UDP Server的线程数
    public static final String Key_OvtSnmpTrapUDPServerNum = "iOvtSnmpTrapUDPServerNum";
    //SNMP接口子系统监听的UDP端口（接收设备的Snmp Response包）
    public static final String Key_OvtSnmpNMSPort = "iOvtSnmpNMSPort";
    //SNMP接口子系统监听的UDP端口（接收设备的Snmp Trap包）
    public static final String Key_OvtSnmpNMSTrapPort = "iOvtSnmpNMSTrapPort";
    //SNMP接口子系统发送给设备的UDP端口（设备的Snmp端口）
    public static final String Key_OvtSnmpDevicePort = "iOvtSnmpDevicePort";
    //GW设备FSK串口电源的串口名称
    public static final String Key_Gw2FSKPowerSerialPortName = "strGw2FSKPowerSerialPortName";
    //GW设备FM串口电源的串口名称
    public static final String Key_Gw2FMPowerSerialPortName = "strGw2FMPowerSerialPortName";

    //短信服务器的IP地址
    public static final String Key_SMSServerIP = "strSMSServerIP";
    //短信服务器的接入端口
    public static final String Key_SMSServerPort = "iSMSServerPort";
    
    //是否支持监控通过SNMP Trap消息，自动注册设备
    public static final String Key_SUPPORT_AUTO_REGISTER = "supportAutoRegister";
    
    //SMTP邮件服务器配置项
    public static final String Key_SMTP_HOST = "smtpHost";
    public static final String Key_SMTP_AUTH = "smtpAuth";
    public static final String Key_SMTP_AUTH_USER = "smtpAuthUser";
    public static final String Key_SMTP_AUTH_PASS = "smtpAuthPass";
    public static final String Key_SMTP_FROM_ADDRESS = "smtpFromAddress";
    
    //设备状态历史记录保存的时间(天数)
    public static final String Key_EQU_STATUS_HIS_SAVE_DAYS = "equStatusHisDataSaveDays";
    
    //MIB文件的存放路径根目录
    public static final String Key_MIB_FILE_ROOT_PATH = "mibFileRootPath";
    
    
    //是否将业务系统所有的表作为配置表纳入Monitor平台（但不参与GUI编辑）
    public static final String Key_ALL_TABLES_AS_CONFIG = "allTablesAsConfigTable";
    
    
    /**
     * The SMTP getters return the raw value, or null when the key is absent; none of them supplies
     * a default or trims whitespace.
     */
    public String getSmtpHost(){
    	return this.prop.getProperty(Key_SMTP_HOST);
    }
    public String getSmtpAuth(){
    	return this.prop.getProperty(Key_SMTP_AUTH);
    }
    public String getSmtpAuthUser(){
    	return this.prop.getProperty(Key_SMTP_AUTH_USER);
    }
    public String getSmtpAuthPass(){
    	return this.prop.getProperty(Key_SMTP_AUTH_PASS);
    }
    public String getSmtpFromAddress(){
    	return this.prop.getProperty(Key_SMTP_FROM_ADDRESS);
    }
    
    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so an absent key or
     * any other text yields false.
     */
    public boolean isAllTablesAsConfig(){
    	try{
    		return Boolean.parseBoolean(this.prop.getProperty(Key_ALL_TABLES_AS_CONFIG));
    	}
    	catch(Exception e){
    		return false;
    	}
    }

    /**
     * 是否支持监控通过SNMP Trap消息，自动注册设备，系统默认为false，
     * 即不支持自动注册设备功能.
     * 
     * @return boolean
     */
    public boolean supportAutoRegister(){
        try{
            return Boolean.parseBoolean(this.prop.getProperty(Key_SUPPORT_AUTO_REGISTER));
        }
        catch(Exception e){
            return false;
        }
    }
    
    /**
     * The instance is created on the first call to getInstance and kept from then on; no method
     * reloads the file.
     */
    private static MonitorConfig instance = null;

    /**
     * Get instance of MonitorConfig. 
     * @return MonitorConfig 
     */
    public static MonitorConfig getInstance() {
        // Creation is double-checked: the outer test skips the lock once the instance exists, and
        // the inner test stops a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (MonitorConfig.class.getName()) {
                if (instance == null) {
                    instance = new MonitorConfig();
                }
            }
        }
        return instance;
    }

    //hold configuration parameters. 
    private String ConfigFile;
    /**
     * This table is filled once by initfromFile during construction and only read afterwards. If
     * loading fails it stays empty and every lookup returns null, so getters that have defaults
     * use them.
     */
    private java.util.Properties prop = new java.util.Properties();
    /**
     * These defaults are kept when the file cannot be read or the keys are absent; initfromFile
     * overwrites them from Key_LogFileCreateInterval and Key_Log2MemBuffer.
     */
    private int logFileCreateInterval = 10000;
    private boolean log2MemBuffer = true;

    /**
     * Properties.getProperty returns null for an absent key, so that is what this method yields in
     * that case.
     */
    public String getMibFileRootPath(){
    	try{
    		return this.getProperty(Key_MIB_FILE_ROOT_PATH);
    	}
    	catch(Exception e){
    		return "";
    	}
    }
    
    /**
     * Like getMibFileRootPath, this returns null when the key is absent.
     */
    public String getSMSServerIP(){
        try{
            return this.getProperty(Key_SMSServerIP);
        }
        catch(Exception e){
            return "127.0.0.1";
        }
    }
    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text, so an absent or
     * malformed port falls back to 2222. Trailing spaces in the value also trigger the fallback,
     * since parseInt does not trim.
     */
    public int getSMSServerPort(){
        int result = 2222;
        try{
            return Integer.parseInt(this.getProperty(Key_SMSServerPort));
        }
        catch(Exception e){
            return result;
        }
    }
    
    /**
     * Retention is in days; an absent or non-numeric value gives 5.
     */
    public int getEquSatusHisSaveDays(){
    	try{
    		return Integer.parseInt(this.getProperty(Key_EQU_STATUS_HIS_SAVE_DAYS));
    	}
    	catch(Exception e){
    		return 5;
    	}
    }

    /**
     * The NMS response port and the device port both default to 9161, and the trap port defaults
     * to 9162.
     */
    public int getOvtSnmpNMSPort(){
        int result = 9161;
        try{
            return Integer.parseInt(this.getProperty(Key_OvtSnmpNMSPort));
        }
        catch(Exception e){
            return result;
        }
    }
    
    public int getOvtSnmpNMSTrapPort(){
        int result = 9162;
        try{
            return Integer.parseInt(this.getProperty(Key_OvtSnmpNMSTrapPort));
        }
        catch(Exception e){
            return result;
        }
    }
    
    public int getOvtSnmpDevicePort(){
        int result = 9161;
        try{
            return Integer.parseInt(this.getProperty(Key_OvtSnmpDevicePort));
        }
        catch(Exception e){
            return result;
        }
    }
    
    public String getDBURL(){
    	return this.getProperty(Key_DBUrl);
    }
    
    /**
     * Only a missing key triggers the built-in name; an empty value is returned as the empty
     * string.
     */
    public String getSysMonitorSubSystemName(){
        String result = this.getProperty(Key_SysMonitorSubSystemName);
        if(result == null) {
            result = "系统监控进程";
        }
        return result;
    }
    
    public String getDBMonitorSubSystemName(){
        String result = this.getProperty(Key_DBMonitorSubSystemName);
        if(result == null) {
            result = "数据库监控进程";
        }
        return result;
    }
    
    //todo 获得启动系统监控程序(linux)的shell的路径
    public String getSysMonitorShPath(){
    	// This reads a literal key that has no constant and no default, so it yields null when the
    	// key is absent.
    	return this.getProperty("sysMonitorShPath");
    }

    /**
     * The remote-control defaults, used when a value is unset or not numeric, are: server port
     * 3457, five server threads, a pool of five with three active, and a timeout of 20000.
     */
    public int getRemoteControlServerPort(){
    	int result;
    	try{
			result = Integer.parseInt(this.getProperty(Key_RemoteControlServerPort));
    	}
    	catch(Exception e){
    		result = 3457;
    	}
    	return result;
    }
    public int getRemoteControlServerThreadsNum(){
    	int result;
    	try{
			result = Integer.parseInt(this.getProperty(Key_RemoteControlServerThreadsNum));
    	}
    	catch(Exception e){
    		result = 5;
    	}
    	return result;
    }
    public int getRemoteControlClientConnPoolSize(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_RemoteControlClientConnPoolSize));
        } catch (Exception e) {
            result = 5;
        }
        return result;
    }
    
    public int getRemoteControlClientConnPoolActiveSize(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_RemoteControlClientConnPoolActiveSize));
        } catch (Exception e) {
            result = 3;
        }
        return result;
    }
    public int getRemoteControlClientConnTimeout(){
    	int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_RemoteControlClientConnTimeout));
        } catch (Exception e) {
            result = 1000 * 20; //set default timeout as 20 seconds
        }
        return result;
    }

    /**
     * The wrapped-mode ports default to 9568 for the system monitor and 9569 for the database
     * monitor. The keys begin with "str", but the values must parse as integers.
     */
    public int getSysMonitorWrappedPort(){
    	int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_SysMonitorWrappedPort));
        } catch (Exception e) {
            result = 9568;
        }
        return result;
    }
    public int getDBMonitorWrappedPort(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_DBMonitorWrappedPort));
        } catch (Exception e) {
            result = 9569;
        }
        return result;
    }

    /**
     * The thread-count defaults are two packet processors, two UDP servers, five trap consumers,
     * two SNMP UDP servers and five SNMP trap UDP servers.
     */
    public int getPkgProcessorNum(){
    	int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_PkgProcessorNum));
        } catch (Exception e) {
            result = 2;
        }
        return result;
    }
    public int getUDPServerNum(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_UDPServerNum));
        } catch (Exception e) {
            result = 2;
        }
        return result;
    }

    public int getTrapMessageConsumerNum(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_TrapMessageConsumerNum));
        } catch (Exception e) {
            result = 5;
        }
        return result;
    }
    
    public int getOvtSnmpUDPServerNum() {
    	int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_OvtSnmpUDPServerNum));
        } catch (Exception e) {
            result = 2;
        }
        return result;
    }

    public int getOvtSnmpTrapUDPServerNum() {
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_OvtSnmpTrapUDPServerNum));
        } catch (Exception e) {
            result = 5;
        }
        return result;
    }
    
    /**
     * This uses the same parse-or-default pattern, with 1199 as the fallback.
     */
    public int getMonitorServerPort(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_MonitorServerPort));
        } catch (Exception e) {
            result = 1199;
        }
        return result;
    }
    public int getSendNotifyInterval(){
        int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_SendNotifyInterval));
        } catch (Exception e) {
            result = 1000 * 60 * 5;
        }
        return result;
    }


    /**
     * This uses the same parse-or-default pattern, with 9567 as the fallback.
     */
    public int getWrappedPort(){
    	int result;
        try {
            result = Integer.parseInt(this.getProperty(Key_WrappedPort));
        } catch (Exception e) {
            result = 9567;
        }
        return result;
    }
    
    /**
     * 获得监控代理的IP
     * @return String
     */
    public String getMonitorClientAgentIP(){
    	return this.getProperty(Key_ClientAgentIP);
    }
    
    /**
     * 返回Monitor Server连接数据库所用的用户名
     * @return String 
     */
    public String getDBUserName() {
    	return this.getProperty(Key_DBUsername);
    }

    /**
     * 返回Monitor Server连接数据库所用的密码
     * @return String
     */
    public String getDBPassword() {
    	return this.getProperty(Key_DBPassword);
    }

    /**
     * 返回Monitor Server连接数据库所用的driver
     * @return String
     */
    public String getDBDriver() {
    	return this.getProperty(Key_DBDriver);
    }
    
    /**
     * 当前数据库是否是MySQL
     * @return boolean 如果当前数据库是MySQL返回true，否则false
     */
    public boolean isMySQL(){
    	// Both database checks go through getDBType, so they depend only on the exact driver class
    	// name stored under Key_DBDriver.
    	if(this.getDBType()==MonitorConfig.DB_MYSQL){
    		return true;
    	}
    	return false;
    }

	//当前数据库是否是HSQLDB
	public boolean isHSQL(){
		if(this.getDBType()==MonitorConfig.DB_HSQLDB){
			return true;
		}
		return false;
	}
    
    /**
     * The driver class name is matched by exact, case-sensitive comparison. E.g.
     * "org.hsqldb.jdbcDriver" gives DB_HSQLDB (3), while the same name in different case, with
     * extra spaces, or any unlisted driver gives DB_UNKNOWN (-1).
     */
    public int getDBType(){
		int result = MonitorConfig.DB_UNKNOWN;
		String dbDriver = this.getDBDriver();
    	if(dbDriver == null){
    		result = MonitorConfig.DB_UNKNOWN;
    	}
    	else if(dbDriver.equals("com.mysql.jdbc.Driver")){
    		result = MonitorConfig.DB_MYSQL;
    	}
    	else if(dbDriver.equals("oracle.jdbc.driver.OracleDriver")){
    		result = MonitorConfig.DB_ORACLE;
    	}
    	else if(dbDriver.equals("org.hsqldb.jdbcDriver")){
    		result = MonitorConfig.DB_HSQLDB;
    	}
    	return result;
    }
    
    /**
     * Get property from ConfigFile. 
     * @param Key String, property key.
     * @return String, property value.
     */
    public String getProperty(String Key) {
        // This is the shared lookup behind most getters; it returns null for an absent key and
        // never rereads the file.
        return prop.getProperty(Key);
    }
    public boolean toLog2MemBuffer(){
        // Returns the value cached by initfromFile: true unless the file sets Key_Log2MemBuffer to
        // something other than "true".
        return this.log2MemBuffer;
    }

    /**
     * 获得每隔多长时间自动从内存写出日志到硬盘
     * @return int，单位：毫秒
     * 需要和toLog2MemBuffer()方法连用
     */
    public int getLogFileCreateInterval(){
        // Returns 10000 unless the file supplies a parsable Key_LogFileCreateInterval.
        return this.logFileCreateInterval;
    }

    public String getInterfaceSubsystemId(){
        // The key must be present, because trim is called directly on the raw value; trim drops
        // surrounding whitespace.
        String str = this.prop.getProperty(Key_INTERFACE_SUBSYSTEM_ID);
        return str.trim();
    }

    public int getLogServerPort(){
        // Parse failures are ignored silently, leaving 9998; the wrapper-port getter below works
        // the same way, with 6679.
        int num = 9998;
        try{
            num = Integer.parseInt(this.prop.getProperty(Key_LogServerPort));
        }
        catch(Exception e){}
        return num;
    }

    public int getLogServerWrapperPort(){
        int num = 6679;
        try{
            num = Integer.parseInt(this.prop.getProperty(Key_LogServerWrapperPort));
        }
        catch(Exception e){}
        return num;
    }
    /**
     * 获得接收日志的线程的数量
     * @return int
     */
    public int getLogServerReceiverNumber() {
        // Unlike the two port getters, a missing or bad value is logged at error level before the
        // default of 30 is used. toString calls this method, so printing the config can log that
        // error too.
        int num = 30;
        try{
            num = Integer.parseInt(this.prop.getProperty(Key_LogServerReceiverNumber));
        }
        catch(Exception e){
            logger.error("", e);
        }
        return num;
    }
    /**
     * 获得每秒钟对Trap数据处理的最大数量(用于实现流控)
     * @param equTypeId String,设备类型ID
     * @return int，最大数量，如果配置文件中没有配置则返回Integer.MAX_VALUE(流控无效)
     */
    public int getTrapMsgLimitPerSecond(String equTypeId){
    	int num = Integer.MAX_VALUE;
    	try{
    		// The key is built per equipment type: e.g. equTypeId "12" reads
    		// "FlowControl.12.TrapMsgLimitPerSecond". An absent or malformed entry leaves
    		// Integer.MAX_VALUE.
    		num = Integer.parseInt(this.prop.getProperty("FlowControl." + equTypeId + ".TrapMsgLimitPerSecond"));
    	}
    	catch(Exception e){
    		;
    	}
		return num;
    }
    
    public String toString(){
        // Reports only the receiver number and the wrapper port, each on its own line, through
        // their getters, so defaults appear when the keys are absent.
        StringBuffer sb = new StringBuffer();
        sb.append(Key_LogServerReceiverNumber + "="
                + this.getLogServerReceiverNumber() + "\n");
        sb.append(Key_LogServerWrapperPort + "="
                + this.getLogServerWrapperPort() + "\n");
        return sb.toString();
    }
    private MonitorConfig() {
        // monitor.properties must sit at the classpath root, as seen through OVTConfig's class,
        // because the URL is used without a null check.
        URL url = OVTConfig.class.getResource("/monitor.properties");
        ConfigFile = url.getFile();
        try{
            // The URL path escapes characters such as spaces as %20, and decoding restores a
            // file-system path; if decoding fails, the undecoded path set on the line above is
            // kept.
            ConfigFile = URLDecoder.decode(url.getFile(),"UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        // An IOException while loading is swallowed, so an unreadable file leaves prop empty and
        // the getters return their defaults or null.
        try {
            initfromFile();
        } catch (IOException e) {
        }
    }

    /**
     * Read ConfigFile, and initiate all property. Any new property should be loaded here. 
     * @throws IOException
     */
    private void initfromFile() throws IOException {
        // The path is opened as an ordinary file, so the resource must resolve to a file on disk
        // rather than an entry inside an archive.
        FileInputStream fin = new FileInputStream(ConfigFile);
        prop.load(fin);
        try{
            fin.close();
        }catch(Exception e){
            logger.error("",e);
        }
        try{
            // An absent or malformed interval keeps the 10000 default.
            this.logFileCreateInterval = Integer.parseInt(this.getProperty(this.
                Key_LogFileCreateInterval));
        }
        catch(Exception e){}
        // The "true" default means an absent key enables buffering; any value other than "true" in
        // some letter case disables it.
        this.log2MemBuffer = "true".equalsIgnoreCase(prop.getProperty(this.Key_Log2MemBuffer, "true"));
    }
    
    /**
     * 通过监控Server转发给监控client的短信的COM的串行端口
     * @return String
     */
    public String getGW2FSKPowerSerialPortName(){
    	String portName = null;
    	try{
    		// Returns null when the key is absent; the FM variant below behaves the same way.
    		portName = this.prop.getProperty(Key_Gw2FSKPowerSerialPortName);
    	}
    	catch(Exception e){
    		;
    	}
    	return portName;
    }
    
    /**
     * 获得通过FM模块发送数据时，模块所接入Server机器的串行端口号
     * @return String
     */
    public String getGW2FMPowerSerialPortName(){
        String portName = null;
        try{
            portName = this.prop.getProperty(Key_Gw2FMPowerSerialPortName);
        }
        catch(Exception e){
            ;
        }
        return portName;
    }

    /**
     * 获得串口波特率，摸板以"X.baudrate=38400"的格式存放串口的波特率
     * @param portName String，串口名字 
     * @return int，波特率
     */
    public int getBaudRate(String portName){
    	// The port name is resolved to its id through getPortID, and then "<id>.baudrate" is read.
    	// E.g. with serialport.2=COM3 and 2.baudrate=9600, getBaudRate("COM3") gives 9600. When no
    	// port matches, id is null and the key becomes "null.baudrate", so the default 38400
    	// applies unless such a key exists.
    	int result = 38400;
    	String id = this.getPortID(portName);
    	try{
    		result = Integer.parseInt(this.prop.getProperty(id+".baudrate"));
    	}
    	catch(Exception e){
    		;
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("getBaudRate " + portName + ":" + result);
    	}
        return result;
    }
    /**
     * 获得串口数据位，摸板以"X.databits=8"的格式存放串口的数据位
     * @param portName String，串口名字 
     * @return int，数据位
     */
    public int getDataBits(String portName){
    	// This uses the same lookup as getBaudRate, with the key "<id>.databits" and a default of
    	// 8.
    	int result = 8;
    	String id = this.getPortID(portName);
    	try{
    		result = Integer.parseInt(this.prop.getProperty(id+".databits"));
    	}
    	catch(Exception e){
    		;
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("getDataBits " + portName + ":" + result);
    	}
        return result;
    }
    /**
     * 获得串口停止位，摸板以"X.stopbits=1"的格式存放串口的停止位
     * @param portName String，串口名字 
     * @return int，停止位
     */
    public int getStopBits(String portName){
    	// This uses the same lookup as getBaudRate, with the key "<id>.stopbits" and a default of
    	// 1.
    	int result = 1;
    	String id = this.getPortID(portName);
    	try{
    		result = Integer.parseInt(this.prop.getProperty(id+".stopbits"));
    	}
    	catch(Exception e){
    		;
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("getStopBits " + portName + ":" + result);
    	}
        return result;
    }
    /**
     * 获得串口校验位，摸板以"X.parity=0"的格式存放串口的校验位
     * @param portName String，串口名字 
     * @return int，校验位
     */
    public int getParity(String portName){
    	// This uses the same lookup as getBaudRate, with the key "<id>.parity" and a default of 0.
    	int result = 0;
    	String id = this.getPortID(portName);
    	try{
    		result = Integer.parseInt(this.prop.getProperty(id+".parity"));
    	}
    	catch(Throwable e){
    		;
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("getParity " + portName + ":" + result);
    	}
        return result;
    }
    /**
     * 获得串口在配置文件中的ID编号，摸板以"serialport.X=portName"格式存放串口名字和ID，
     * 根据portName反向找到串口的ID
     * @param portName String，串口名字
     * @return String，串口的ID编号，结果类似于X或3
     */
    private String getPortID(String portName){
    	if(portName == null){
    		return null;
    	}
    	// Scans each key whose lower-cased form starts with "serialport.", compares its value to
    	// portName ignoring case, and returns the trimmed text after the prefix. E.g.
    	// "SerialPort.3=com1" matches "COM1" and gives "3". The iteration order of the properties
    	// table is unspecified, so if two entries name the same port, either id may come back.
    	Iterator it = prop.keySet().iterator();
        String name = null;
        String id = null;
        while(it.hasNext()){
            name = (String) it.next();
            try {
                if(name.toLowerCase().startsWith("serialport.")){
                    if(portName.equalsIgnoreCase(prop.getProperty(name))){
                        id = name.substring("serialport.".length()).trim();
                        return id;
                    }
                }
            } catch (Exception e) {
                // A failure on one key is logged, and the scan continues with the next key.
                logger.warn("getPortList: " + name, e);
            }
        }
        return null;
    }
    
    /**
     * 获得将日志写出到文件接口的名字（摸板以"serialport.x"定义）
     * @return ArrayList
     */
    public ArrayList getPortList(){
        // The list stays null unless at least one serialport entry exists, so callers get null,
        // not an empty list, when none is configured.
        ArrayList list = null;
        Iterator it = prop.keySet().iterator();
        String name = null;
        while(it.hasNext()){
            name = (String) it.next();
            try {
                if(name.toLowerCase().startsWith("serialport.")){
                    if(list == null){
                    	list = new ArrayList();
                    }
                    // The port names (the values) are added, not their ids, in the unspecified key
                    // order of the properties table.
                    list.add(prop.getProperty(name));
                }
            } catch (Exception e) {
                logger.warn("getPortList: " + name, e);
            }
            
        }
		return list;
    }
}
