/*
 * Turns the results of general monitoring runs into application status changes and monitor events.
 * process picks a handler by the data's subtype (status, cpu, harddisk, db), and processTimeout
 * handles timed-out runs, of which only status gets work. Handlers compare the current run with
 * earlier ones that getPreSchedule finds in the history list. When the "generalTask" configuration
 * defines the event, its description and level are used, its alarm flag decides whether
 * alarmProcess is called and its save flag decides whether the event is stored. Otherwise a
 * built-in event with fixed text and level is handed to MonitorDataCenter.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.Apps;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.MonitorData;
import com.briratra.common.monitor.MonitorDataCenter;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.MonitorEvent;
import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.exception.DBOperException;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 通用监控样例实现类：数据处理
 */
public class GeneralMonitorDataProcesser implements IMonitorDataProcesser {
	private static Logger logger = Logger.getLogger(GeneralMonitorDataProcesser.class.getName());

	private static MonitorConf monitorConf = MonitorConf.getInstance();

	/**
	 * Walks the history from the end to find the entry with the same handle as current and returns
	 * the one just before it. It returns null when current is null, is the first entry or is not
	 * found, because the index then ends below zero. Example: history [A, B, C] with current C
	 * gives B, and calling again with B gives A, which is how the status handlers reach the two
	 * previous runs.
	 */
	private ScheduleInfo getPreSchedule(List scheduleHis, ScheduleInfo current) {
		if (current == null)
			return null;
		//结果中找到当前任务
		int i = scheduleHis.size() - 1;
		for (; i >= 0; i--) {
			ScheduleInfo result = (ScheduleInfo) scheduleHis.get(i);
			if (result.getHandle() == current.getHandle()) {
				break;
			}
		}
		//取得前一次任务
		i--;
		if (i >= 0) {
			return (ScheduleInfo) scheduleHis.get(i);
		} else {
			return null;
		}
	}

	/**
	 * Only writes the title, the text and the group name to the debug log; a null group is logged
	 * as an empty name.
	 */
	public void alarmProcess(String alarmTitle,String alarmText,MonitorUserGroup alarmUserGroup) {
		logger.debug("alarm process--alarmTitle:" + alarmTitle + " alarmText:" + alarmText + " alarmUserGroup:" + (alarmUserGroup ==null ? "" : alarmUserGroup.getName()));
	}
	
	
	/**
	 * 处理一个监控任务的执行结果
	 * @param data 监控过程得到的监控结果（不包括超时错误信息）
	 * @param scheduleHis 数据中心加载的所有的任务执行信息
	 * @param current 数据中心加载的当前任务执行的调度信息
	 */
	public Object process(MonitorData data, List scheduleHis, ScheduleInfo current) {
		logger.info("processing monitor data--taskId:" + current.getTask().getId() + " subType:" + current.getSubType()
				+ " handle:" + current.getHandle() + " appId:" + data.getSource().getAppId() + " data:" + data.getRespData());
		
		// Every path, handled or not, returns Integer 0, so the return value never shows whether
		// an event was made; other subtypes do no work.
		if (data.getSubType().equals("status")) {
			return processStatusSubType(data, scheduleHis, current);
		}else if (data.getSubType().equals("cpu")) {
			return processCPUSubType(data, scheduleHis, current);
		}else if (data.getSubType().equals("harddisk")) {
			return processHarddiskSubType(data, scheduleHis, current);
		}else if (data.getSubType().equals("db")) {
			return processDBSubType(data, scheduleHis, current);
		}
		return new Integer(0);
	}


	private Object processCPUSubType(MonitorData data, List scheduleHis, ScheduleInfo current) {
		App app = data.getSource();
		if (app == null) {
			logger.warn("monitor data processint exit because app is null.");
			return new Integer(0);
		}
		// Any exception in this block, such as non-numeric response data, is swallowed and the
		// method returns 0 without an event.
		try{
			int cpu = Integer.parseInt(data.getRespData());
			int alarmValue = 80;
			try {
				alarmValue = Integer.parseInt(MonitorConf.getInstance().getConf("generalTask", "cpu").getOptionValue("alarmValue"));
				
			}catch (Exception ee) {
				logger.error("alarmValue get error", ee);
			}
			// A reading below the threshold records nothing; the default threshold of 80 stays
			// when the option can't be read.
			if (cpu <  alarmValue) {
				return new Integer(0);
			}
			int alarmTriggerNum = 3;
			try {
				alarmTriggerNum = Integer.parseInt(MonitorConf.getInstance().getConf("generalTask", "cpu").getOptionValue("alarmTriggerNum"));
			}catch (Exception ee) {
				logger.error("alarmTriggerNum get error", ee);
			}
			// Walks back through up to alarmTriggerNum earlier runs and reads each one's value for
			// this app; any reading under the threshold ends processing without an event. Example:
			// with threshold 80 and trigger 3, a current value of 85 and earlier values 90, 82 and
			// 88 pass three checks, the loop exits with i = 4 and the alarm fires.
			int i = 0;
			ScheduleInfo info = current;
			while (i++ < alarmTriggerNum) {
				info = getPreSchedule(scheduleHis, info);
				cpu = Integer.parseInt(info.getMonitorData(app).getRespData());
				if (cpu <  alarmValue) {
					return new Integer(0);
				}
				if (info == null) {
					break;
				}
			}
			if (i >= alarmTriggerNum) {
				logger.info("cpu alarm triggered...");
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "cpu");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("cpu.alarm");
				// With no event definition, the fixed description and level 3 are stored directly,
				// and a storage failure is ignored.
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("设备("+app.getAppName()+")的CPU占用率超警戒线！");
					event.setEventId("cpu.alarm");
					event.setEventLevel(3);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("cpu.alarm");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("CPU", eventDefine.getEventDefaultDesc() + "\r\n"+ "设备名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			}
		}catch (Exception e) {
		}
		return new Integer(0);
	}
	
	private Object processDBSubType(MonitorData data, List scheduleHis, ScheduleInfo current) {
		App app = data.getSource();
		if (app == null) {
			logger.warn("monitor data processint exit because app is null.");
			return new Integer(0);
		}
		try{
			// Response data is read as name$ratio, split at the first dollar sign: for
			// "USERS$87.5" the tablespace is USERS and the ratio 87.5. Without a dollar sign
			// substring throws, the outer catch swallows the exception and no event is made.
			int pos = data.getRespData().indexOf("$");
			String tablespaceName = data.getRespData().substring(0, pos);
			double dbRatio = Double.parseDouble(data.getRespData().substring(pos +1));
			// No threshold is checked here, so every response that parses produces an event.
			logger.info("db alarm triggered...");
			GeneralMonitorConf conf = monitorConf.getConf("generalTask", "db");
			GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("db.alarm");
			if (eventDefine == null) {
				MonitorEvent event = new MonitorEvent();
				event.setTaskId(data.getTask().getId());
				event.setSubType(data.getSubType());
				event.setAppId(app.getAppId());
				event.setEventDesc("设备("+app.getAppName()+")的数据库率超警戒线！当前数据库表空间"+tablespaceName+"的占用率："+dbRatio+"%");
				event.setEventId("db.alarm");
				event.setEventLevel(3);
				event.setEventTime(new Date());
				
				try {
					MonitorDataCenter.addMonitorEvent(event);
				} catch (DBOperException e) {
				}
			}else {
				MonitorEvent event = new MonitorEvent();
				event.setTaskId(data.getTask().getId());
				event.setSubType(data.getSubType());
				event.setAppId(app.getAppId());
				event.setEventDesc(eventDefine.getEventDefaultDesc()+" 当前数据库表空间"+tablespaceName+"的占用率："+dbRatio+"%");
				event.setEventId("db.alarm");
				event.setEventLevel(eventDefine.getEventDefaultLevel());
				event.setEventTime(new Date());
				if (eventDefine.isAlarmFlag()) {
					alarmProcess("CPU", eventDefine.getEventDefaultDesc() + "\r\n"+ "设备名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
				}
				if (eventDefine.isSaveFlag()) {
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
						logger.error("add monitorEvent error", e);
					}
				}
			}
		}catch (Exception e) {
		}
		return new Integer(0);
	}

	private Object processHarddiskSubType(MonitorData data, List scheduleHis, ScheduleInfo current) {
		App app = data.getSource();
		if (app == null) {
			logger.warn("monitor data processint exit because app is null.");
			return new Integer(0);
		}
		try{
			// Only a response of exactly 1 raises an event; other numbers are ignored, and
			// non-numeric data is swallowed by the outer catch.
			int harddisk = Integer.parseInt(data.getRespData());
			if (harddisk == 1) {
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "harddisk");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("harddisk.alarm");
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("设备("+app.getAppName()+")的硬盘占用率超过警戒值！");
					event.setEventId("harddisk.alarm");
					event.setEventLevel(3);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("harddisk.alarm");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("harddisk", eventDefine.getEventDefaultDesc() + "\r\n"+ "设备名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			}
		}catch (Exception e) {
		}
		
		return new Integer(0);
	}
	
	private Object processStatusSubType(MonitorData data, List scheduleHis, ScheduleInfo current) {
		App app = data.getSource();
		if (app == null) {
			logger.warn("monitor data processint exit because app is null.");
			return new Integer(0);
		}
		// Read before the status is overwritten below, so the event checks can tell whether this
		// run changed the status.
		int oldStatus = app.getStatus();
		logger.debug("old status of app is:" + oldStatus);

		//控制事件的产生，防止在一两次状态改变之间产生一系列的事件
		//根据当前的实际数据，使用应用监控任务的查询结果更新Apps中的应用信息的状态
		if (data.getRespData().equals("GOOD")) {
			if (oldStatus != App.GOOD) {
				//更新修改
				app.setStatus(App.GOOD);
				// The new status is pushed to Apps even when no event follows.
				Apps.getInstance().updateApp(app);

			}
			//产生事件,:注意和之前的结果相比
			ScheduleInfo preSchedule = getPreSchedule(scheduleHis, current);
			ScheduleInfo prepreSchedule = getPreSchedule(scheduleHis, preSchedule);
			// With fewer than two earlier runs in the history no event is made, although the
			// status update above has already happened.
			if (preSchedule != null && prepreSchedule != null) {
				// An event fires only after two consecutive timeouts or when the status changed to
				// GOOD. A repeated GOOD after a normal history stays silent.
				if (!( (prepreSchedule.getStatus(app) == ScheduleInfo.TIMEOUT && preSchedule.getStatus(app) == ScheduleInfo.TIMEOUT)
						|| oldStatus != App.GOOD)) {
					//前两次不是连续超时的，并且不是从别的状态转变而来的
					return new Integer(0);
				}
				// Reached, for example, when an app that was INRISK now reports GOOD, or when it
				// was already GOOD but the two previous runs had both timed out for it.
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "status");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("status.get_normal");
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("应用的状态变为正常");
					event.setEventId("status.get_normal");
					event.setEventLevel(3);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("status.get_normal");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("应用状态监控告警", eventDefine.getEventDefaultDesc() + "\r\n"+ "应用名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			}
		} else if (data.getRespData().equals("INRISK")) {
			// Any response other than GOOD or INRISK leaves the status unchanged and makes no
			// event.
			if (oldStatus != App.INRISK) {
				app.setStatus(App.INRISK);
				Apps.getInstance().updateApp(app);
			}

			//产生事件,:注意和之前的结果相比
			ScheduleInfo preSchedule = getPreSchedule(scheduleHis, current);
			ScheduleInfo prepreSchedule = getPreSchedule(scheduleHis, preSchedule);
			if (preSchedule != null && prepreSchedule != null) {
				// Same rule as the GOOD branch, with INRISK as the target status.
				if (!( (prepreSchedule.getStatus(app) == ScheduleInfo.TIMEOUT && preSchedule.getStatus(app) == ScheduleInfo.TIMEOUT)
						|| oldStatus != App.INRISK)) {
					//前两次不是连续超时的，并且不是从别的状态转变而来的
					return new Integer(0);
				}
				
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "status");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("status.inrisk");
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("应用正处于风险中");
					event.setEventId("status.inrisk");
					event.setEventLevel(2);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("status.inrisk");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("应用状态监控告警", eventDefine.getEventDefaultDesc() + "\r\n"+ "应用名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			}
			
		}
		return new Integer(0);
	}

	/**
	 * 处理一个因为超时产生的任务执行结果
	 * @param data 监控超时产生的错误信息
	 * @param scheduleHis 数据中心加载的所有的任务执行信息
	 * @param current 数据中心加载的当前任务执行的调度信息
	 */
	public Object processTimeout(MonitorData data, List scheduleHis, ScheduleInfo current) {
		logger.info("processing timeout task--taskId:" + current.getTask().getId() + " subType:" + current.getSubType()
				+ " handle:" + current.getHandle() + " appId:" + data.getSource().getAppId());
		//超时的数据处理
		if (data.getSubType().equals("status")) {
			processStatusSubTypeTimeout(data, scheduleHis, current);
		} else if (data.getSubType().equals("cpu")) {
		} else if (data.getSubType().equals("harddisk")) {
		}
		return new Integer(0);
	}

	/**
	 * The current run is the one that timed out, and only the two runs before it decide the new
	 * status. Example: earlier statuses OK then TIMEOUT make the app NOTKNOWN; on the next timeout
	 * both earlier runs are TIMEOUT, so it becomes DOWN. With fewer than two earlier runs nothing
	 * changes.
	 */
	public Object processStatusSubTypeTimeout(MonitorData data, List scheduleHis, ScheduleInfo current) {
		//取得前一次执行结果，并且如果状态不一样，那么产生事件记录日志
		ScheduleInfo preSchedule = getPreSchedule(scheduleHis, current);
		ScheduleInfo prepreSchedule = getPreSchedule(scheduleHis, preSchedule);
		App app = data.getSource();
		if (preSchedule != null && prepreSchedule != null) {
			//连续两次超时才判定为没有运行
			if (app.getStatus() != App.DOWN
					&& preSchedule.getStatus(app) == ScheduleInfo.TIMEOUT
					&& prepreSchedule.getStatus(app) == ScheduleInfo.TIMEOUT) {
				// The status is set before the event is built, so later timeouts find DOWN and add
				// no further down events.
				app.setStatus(App.DOWN);
				Apps.getInstance().updateApp(app);
				
				//加入事件
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "status");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("status.down");
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("应用没有运行");
					event.setEventId("status.down");
					// Built-in down and unknown events use level 1, and here a storage failure is
					// logged.
					event.setEventLevel(1);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
						logger.error("add monitorEvent error", e);
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("status.down");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("应用状态监控告警", eventDefine.getEventDefaultDesc() + "\r\n"+ "应用名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			} else if (app.getStatus() != App.DOWN
					&& app.getStatus() != App.NOTKNOWN
					&& preSchedule.getStatus(app) == ScheduleInfo.TIMEOUT
					&& prepreSchedule.getStatus(app) != ScheduleInfo.TIMEOUT) {
				// Reached when only the previous run timed out. An app already NOTKNOWN or DOWN is
				// left alone, so this event fires once until the status changes again.
				app.setStatus(App.NOTKNOWN);
				Apps.getInstance().updateApp(app);
				
				//加入事件
				GeneralMonitorConf conf = monitorConf.getConf("generalTask", "status");
				GeneralMonitorConf.TaskEvent eventDefine = conf.findEvent("status.notknown");
				if (eventDefine == null) {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc("应用状态未知");
					event.setEventId("status.notknown");
					event.setEventLevel(1);
					event.setEventTime(new Date());
					
					try {
						MonitorDataCenter.addMonitorEvent(event);
					} catch (DBOperException e) {
						logger.error("add monitorEvent error", e);
					}
				}else {
					MonitorEvent event = new MonitorEvent();
					event.setTaskId(data.getTask().getId());
					event.setSubType(data.getSubType());
					event.setAppId(app.getAppId());
					event.setEventDesc(eventDefine.getEventDefaultDesc());
					event.setEventId("status.notknown");
					event.setEventLevel(eventDefine.getEventDefaultLevel());
					event.setEventTime(new Date());
					if (eventDefine.isAlarmFlag()) {
						alarmProcess("应用状态监控告警", eventDefine.getEventDefaultDesc() + "\r\n"+ "应用名称："+app.getAppName() ,eventDefine.getAlarmUserGroup());
					}
					if (eventDefine.isSaveFlag()) {
						try {
							MonitorDataCenter.addMonitorEvent(event);
						} catch (DBOperException e) {
							logger.error("add monitorEvent error", e);
						}
					}
				}
			}

		}

		return new Integer(0);
	}

}
