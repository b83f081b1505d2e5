/*
 * Builds one general monitor configuration in code and stores it through
 * MonitorDataCenter.updateMonitorConf when main runs. The configuration is for task "generalTask",
 * subtype "status" and source "1". It carries three options, one for each edit type: text input,
 * checkbox and select. It also carries four task events, one each for the normal, in-risk, down
 * and unknown states of an application.
 */
package com.briratra.common.monitor.test;

import com.briratra.common.monitor.MonitorDataCenter;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.GeneralMonitorConfOption;
import com.briratra.common.monitor.adapter.MonitorUserGroup;

import java.util.LinkedList;
import java.util.List;

public class InitMonitorConf {

	public static void main(String[] args) throws Exception{
		
		initMonitiorConfs();
		
	}
	
	private static void getMonitorConfs()throws Exception{
		
		List confs  = MonitorDataCenter.getMonitorConfs();
		for(int i=0;i<confs.size();i++){
			GeneralMonitorConf conf = (GeneralMonitorConf)confs.get(i);
			int j=0;
			j++;
		}
		
	}
	
	private static void initMonitiorConfs() throws Exception{
		
		// Every field, option and event is set on this object before the single save at the end,
		// so that call sees the finished configuration.
		GeneralMonitorConf conf = new GeneralMonitorConf();
		
		conf.setDescription("通用监控告警任务配置信息");
		conf.setName("通用监控告警任务配置");
		
		List<GeneralMonitorConfOption> options = new LinkedList<GeneralMonitorConfOption>();
		
		GeneralMonitorConfOption testOption1 = new GeneralMonitorConfOption();
		GeneralMonitorConfOption.InputEditType editType1 = new GeneralMonitorConfOption.InputEditType();
		// The free-text option is capped at a length of 30.
		editType1.setMaxLength(30);
		testOption1.setEditType(editType1);
		testOption1.setOptionId("test1");
		testOption1.setOptionName("测试选项一");
		testOption1.setOptionValue("test1Value");
		options.add(testOption1);
		
		GeneralMonitorConfOption testOption2 = new GeneralMonitorConfOption();
		GeneralMonitorConfOption.CheckBoxEditType editType2 = new GeneralMonitorConfOption.CheckBoxEditType();
		editType2.setLabel("测试LABEL");
		// The checkbox gives "1" when ticked and "0" otherwise.
		editType2.setValueChecked("1");
		editType2.setValueNotChecked("0");
		testOption2.setEditType(editType2);
		testOption2.setOptionId("test2");		
		testOption2.setOptionName("测试选项二");
		testOption2.setOptionValue("test2Value");
		options.add(testOption2);
		
		GeneralMonitorConfOption testOption3 = new GeneralMonitorConfOption();
		GeneralMonitorConfOption.SelectEditType editType3 = new GeneralMonitorConfOption.SelectEditType();
		editType3.setLabel("测试LABEL");
		// Each addItem call adds one pair, so the select gets two entries.
		editType3.addItem("aaa","bbb");
		editType3.addItem("ccc","ddd");		
		testOption3.setEditType(editType3);
		testOption3.setOptionId("test3");		
		testOption3.setOptionName("测试选项3");
		testOption3.setOptionValue("test3Value");
		options.add(testOption3);
		
		conf.setOptions(options);
		conf.setSource("1");
		conf.setSubType("status");
		conf.setTaskId("generalTask");
		
		List<GeneralMonitorConf.TaskEvent> taskEvents = new LinkedList<GeneralMonitorConf.TaskEvent>();
		
		// All four events set the alarm and save flags to true, expire after four hours and use
		// trap type "1". Only the user group, description, level and event id differ between them.
		GeneralMonitorConf.TaskEvent event = new GeneralMonitorConf.TaskEvent();
		event.setAlarmFlag(true);
		// Only the normal-state event goes to user group 1; the other three go to group 2.
		event.setAlarmUserGroup(MonitorUserGroup.getUserGroup(1));
		event.setEventDefaultDesc("应用的状态变为正常");
		// Default levels fall from 3 for normal, to 2 for in-risk, to 1 for down and unknown.
		event.setEventDefaultLevel(3);
		event.setEventId("status.get_normal");
		event.setExpiredHours(4);
		event.setSaveFlag(true);
		event.setTrapType("1");
		taskEvents.add(event);
		
		// A new object is made for each event, so the list holds four separate events instead of
		// one object added four times.
		event = new GeneralMonitorConf.TaskEvent();
		event.setAlarmFlag(true);
		event.setAlarmUserGroup(MonitorUserGroup.getUserGroup(2));
		event.setEventDefaultDesc("应用正处于风险中");
		event.setEventDefaultLevel(2);
		event.setEventId("status.inrisk");
		event.setExpiredHours(4);
		event.setSaveFlag(true);
		event.setTrapType("1");
		taskEvents.add(event);
		
		event = new GeneralMonitorConf.TaskEvent();
		event.setAlarmFlag(true);
		event.setAlarmUserGroup(MonitorUserGroup.getUserGroup(2));
		event.setEventDefaultDesc("应用没有运行");
		event.setEventDefaultLevel(1);
		event.setEventId("status.down");
		event.setExpiredHours(4);
		event.setSaveFlag(true);
		event.setTrapType("1");
		taskEvents.add(event);
		
		event = new GeneralMonitorConf.TaskEvent();
		event.setAlarmFlag(true);
		event.setAlarmUserGroup(MonitorUserGroup.getUserGroup(2));
		event.setEventDefaultDesc("应用状态未知");
		event.setEventDefaultLevel(1);
		event.setEventId("status.notknown");
		event.setExpiredHours(4);
		event.setSaveFlag(true);
		event.setTrapType("1");
		taskEvents.add(event);		
		
		conf.setTaskEvents(taskEvents);
		
		MonitorDataCenter.updateMonitorConf(conf);
		
	}

}
