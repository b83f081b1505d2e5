/*
 * Decides whether a monitoring subtype runs at all and whether its next run is due. It uses the
 * run history passed to initScheduleHis and the "generalTask" configuration from MonitorConf.
 * needSchedule only checks that a configuration entry exists for the subtype. toSchedule compares
 * the start of the latest run with a per-subtype interval, cached in schdulesSecsMap until
 * MonitorConf returns a different configuration collection.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.client.MonitorConf;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 通用监控控制,用于控制任务的执行方式
 */
public class GeneralMonitorControl implements IMonitorControl {
	private static Logger logger = Logger.getLogger(GeneralMonitorControl.class.getName());

	/**
	 * Stays null until initScheduleHis is called, and while null toSchedule lets every subtype
	 * run.
	 */
	private Map hisInfos; //<SubType, List<ScheduleInfo>>

	/**
	 * 初始化数据中心加载的所有的任务执行信息
	 */
	public void initScheduleHis(Map hisInfos) {
		//任务信息
		this.hisInfos = hisInfos;
	}

	/**
	 * 检查导致任务执行时间延迟的外部因素
	 */
	public int getCheckPeriod() {
		return 0;
	}

	/**
	 * 根据任务配置决定某类任务是否要执行
	 * @param subType  子类型
	 * @return 任务是否执行
	 */
	public boolean needSchedule(String subType) {
		//检查任务配置信息，不存在则不需要执行
		//按照父类型选取配置信息
		if (MonitorConf.getInstance().getConf("generalTask", subType) == null)
			return false;
		else
			return true;
	}


	private Map<String, Integer> schdulesSecsMap = new HashMap<String, Integer>(); //定义任务执行检查的间隔
	private List confsPool; //往前跟踪配置对象

	/**
	 * 检查是否到达要执行任务的时间
	 * @param subType  子类型
	 * @return 任务是否执行
	 */
	public boolean toSchedule(Date now, String subType) {
		if (hisInfos == null) {
			logger.debug("hisInfos == null , toSchedule return true");
			return true;
		}
		//任务配置
		List his = (List) hisInfos.get(subType);
		if (his == null || his.size() == 0) {
			logger.debug("his == null || his.size() == 0 , toSchedule return true");
			return true;
		}
		int scheduleSecs =10;
		// Compared by reference: a different collection object from getAllConfs counts as reloaded
		// configuration, so every cached interval is dropped and read again.
		if (confsPool == null || confsPool != MonitorConf.getInstance().getAllConfs()) {
			confsPool = MonitorConf.getInstance().getAllConfs();
			schdulesSecsMap.clear();
		}
		if (schdulesSecsMap.containsKey(subType)) {
			scheduleSecs = schdulesSecsMap.get(subType);
		}else {
			//检查任务配置信息中最长执行过期间隔
			try {
				// A missing option, a missing configuration or a non-numeric value is logged and
				// leaves the default of 10 seconds, which is then cached like a parsed value.
				scheduleSecs = Integer.parseInt(MonitorConf.getInstance().getConf("generalTask", subType).getOptionValue("scheduleSecs"));
			}catch (Exception e) {
				logger.error("scheduleSecs error", e);
			}
			schdulesSecsMap.put(subType, new Integer(scheduleSecs));
		}
		
		logger.debug("scheduleSecs = " + scheduleSecs);
		ScheduleInfo last = (ScheduleInfo) his.get(his.size() - 1);
		//最近一个任务开始执行的时间加上超时间隔小于当前时间，那么不应该有正在执行的任务
		if (new Date().getTime() - last.getStartedTime().getTime() > scheduleSecs * 1000) {
			return true;
		}
		return false;
	}

}
