package com.briratra.common.cache.util;

public interface ICacheObj {
	//用户排名
	public static String UMMS_RANK_CACHE="UMMS_RANK";
	//用户分环排名
	public static String UMMS_RANK_RINGS_CACHE="UMMS_RANK_RINGS";
	//用户环信息
	public static String UMMS_RINGINFO_CACHE="UMMS_RINGINFO";
	//管道列表
	public static String UMMS_CHANNEL_CACHE="UMMS_CHANNEL";

	public void refreshItem(Object key);
	/**
	 * clear all cache data
	 */
	public void clear();
}
