/*
 * Serializable value naming a module by type, id and component name, with an attached user object.
 * It also holds string constants for module display names, module type codes and sync names. The
 * two- and three-argument constructors fill the fields through the setters. getUserObject prints a
 * fixed line to standard output on every call, in addition to returning the object.
 */
package com.briratra.common.monitor;

import java.io.Serializable;

public class MResourceName implements
        Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across rebuilds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 2546991306058365407L;

	/**
	 * Display names in Chinese; for example, ModuleName_DC reads "data center".
	 */
	public static final String ModuleName_DC = "数据中心";
	public static final String ModuleName_UAProfile="终端属性管理器";
	public static final String ModuleName_EnumDNSAgent="ENUM-DNS代理";
    public static final String ModuleName_DSMPAgent="DSMP代理";
    public static final String ModuleName_PPSAgent = "PPS代理";
    public static final String ModuleName_SMSAgent = "SMS代理";
    public static final String ModuleName_ISMPAgent="ISMP代理";

	/**
	 * Lower-case module type codes. ModuleType_UAProfile and SYNC_UAProfile share the same value,
	 * "uaprofile".
	 */
	public static final String ModuleType_Controller = "controller";
	public static final String ModuleType_Mm1 = "mm1";
	public static final String ModuleType_Mm2 = "mm2";
	public static final String ModuleType_Mm3 = "mm3";
	public static final String ModuleType_Mm4 = "mm4";
	public static final String ModuleType_Mm5 = "mm5";
	public static final String ModuleType_Mm6 = "mm6";
	public static final String ModuleType_Mm7 = "mm7";

    public static final String ModuleType_OAMP = "oamp";
    public static final String ModuleType_ISMP = "ismpAgent";

    public static final String ModuleType_CDRServer = "cdrserver";
	public static final String ModuleType_PPG = "ppg";
	public static final String ModuleType_CA = "ca";
	public static final String ModuleType_Mm7RG = "mm7_rg";
	public static final String ModuleType_Schedule = "schedule";
	public static final String ModuleType_DC = "dc";
	public static final String ModuleType_UAProfile="uaprofile";
	public static final String ModuleType_EnumDNSAgent = "enumDNSAgent";
    public static final String ModuleType_DSMPAgent = "dsmp";
	public static final String ModuleType_PPSAgent = "pps";
	public static final String ModuleType_SMSAgent = "sms";
	
	/**
	 * Names used for synchronization, all lower case.
	 */
	public static final String SYNC_VASP = "vasp";
	public static final String SYNC_VAS = "vas";
	public static final String SYNC_VASERVICE = "vaservice";
	public static final String SYNC_LocalSPCustomers = "local_spcustomers";
	public static final String SYNC_GGSNInfo = "ggsninfo";
	public static final String SYNC_PhoneNumberType = "phonenumber_type";
	public static final String SYNC_UAProfile = "uaprofile";
	public static final String SYNC_SysMonitor = "sysmonitor";
	public static final String SYNC_G_SCP = "g_scp";
	public static final String SYNC_EnumDns = "enumdns";
	public static final String SYNC_DSMPServer = "dsmpserver";
	
    /**
     * Every field starts as null, so the no-argument constructor yields an instance with nothing
     * set.
     */
    private String ModuleType = null;
    private String ModuleID = null;
    private String ComponentName = null;
    /**
     * Holds any object without a type check. Serializing an MResourceName fails if this object is
     * not Serializable, since the field is not transient.
     */
    private java.lang.Object userObject = null;

    public MResourceName(){

    }

    public MResourceName(String type, String id){
        setModuleType(type);
        setModuleID(id);
    }

    public MResourceName(String type, String id, String name){
        setModuleType(type);
        setModuleID(id);
        setComponentName(name);
    }

    public java.lang.String getModuleType(){
        return ModuleType;
    }

    public void setModuleType(java.lang.String type){
        this.ModuleType = type;
    }

    public java.lang.String getModuleID(){
        return ModuleID;
    }

    public void setModuleID(java.lang.String id){
        this.ModuleID = id;
    }

    public void setUserObject(java.lang.Object obj){
        this.userObject = obj;
    }

    public java.lang.Object getUserObject(){
        System.out.println("dev add 2006-3-3 System.out AlarmOffer.java getUserObject ok ");
        return userObject;
    }

    public java.lang.String getComponentName(){
        return ComponentName;
    }

    public void setComponentName(java.lang.String name){
        this.ComponentName = name;
    }
    
}
