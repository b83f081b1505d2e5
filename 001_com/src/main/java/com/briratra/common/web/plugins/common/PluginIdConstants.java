/*
 * Integer plugin numbers. The CMS plugins, the web frame and iEPG use 1 to 27 with no gaps, and
 * the NMS plugins use 100 to 105.
 */
package com.briratra.common.web.plugins.common;

public class PluginIdConstants {
    /**
     * All values here are distinct, so a new constant needs a number that is not already used.
     */
    public static final int PLUGIN_CMS_AREA = 1;
    public static final int PLUGIN_CMS_SYSTEM = 2;
    public static final int PLUGIN_CMS_USER = 3;
    public static final int PLUGIN_CMS_PROVIDER = 4;
    public static final int PLUGIN_CMS_CONTENT = 5;
    public static final int PLUGIN_CMS_PAGE = 6;
    public static final int PLUGIN_CMS_PRODUCT = 7;
    /**
     * PLUGIN_CMS_ADM_OLD and PLUGIN_CMS_ADM are two separate numbers, 8 and 9.
     */
    public static final int PLUGIN_CMS_ADM_OLD = 8;
	public static final int PLUGIN_CMS_ADM = 9;
	public static final int PLUGIN_CMS_RATING = 10;
	public static final int PLUGIN_CMS_SURVEY = 11;
	public static final int PLUGIN_CMS_REPORT = 12;
	public static final int PLUGIN_CMS_CONCURRENT = 13;
	public static final int PLUGIN_CMS_DBMONITOR = 14;
	public static final int PLUGIN_CMS_AUTO_WEATHER = 15;
	public static final int PLUGIN_CMS_SMS = 16; // 短信互动模块
	public static final int PLUGIN_WEB_FRAME = 17; //CMS系统框架
	public static final int PLUGIN_CMS_COMMON = 18;//cms的公共配置模块
	public static final int PLUGIN_CMS_CONTENT_HOTEL = 19; //酒店频道 内容
	public static final int PLUGIN_CMS_PAGE_HOTEL = 20; //酒店频道 专题
	public static final int PLUGIN_CMS_USER_HOTEL = 21; //酒店频道 用户
	public static final int PLUGIN_IEPG = 22;//iEPG插件编号
	public static final int PLUGIN_CMS_PRODUCT_HOTEL = 23;
	public static final int PLUGIN_CMS_REPORT_HOTEL = 24; // 统计分析
	public static final int PLUGIN_CMS_ADM_HOTEL = 25; // 酒店频道 系统信息
	public static final int PLUGIN_CMS_WHGX_DALIAN = 26; // 服务指南 - 大连
	public static final int PLUGIN_CMS_BMFW_SH = 27;
	
	/**
	 * The NMS group starts at 100, so 28 to 99 are unassigned.
	 */
	public static final int PLUGIN_NMS_COMMON = 100; //NMS造传模块

	public static final int PLUGIN_NMS_CONF = 101; //conf
	
	public static final int PLUGIN_NMS_LOGTRACE = 102; //logtrace
	
	public static final int PLUGIN_NMS_STATIC = 103; //static
	
	public static final int PLUGIN_NMS_SYSTEM = 104; //system
	
	public static final int PLUGIN_NMS_WARN = 105; //warn

}
