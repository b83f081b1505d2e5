package com.briratra.common.web.scheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Single shared thread that polls every registered task. A task runs by its rule string when one
 * is given, otherwise by its interval in milliseconds.
 */
public class DefaultSchedulerThread extends Thread {

	private static Logger logger = Logger.getLogger(DefaultSchedulerThread.class.getName());

	/**
	 * Adds lock on taskList, but run() reads it without that lock. Tasks added after start() may
	 * not be seen in time.
	 */
	private List<IScheduleTask> taskList = new ArrayList<IScheduleTask>();
	/**
	 * Holds the next due time per task; it is only touched from run().
	 */
	private Map<IScheduleTask, Long> startTimeMap = new HashMap<IScheduleTask, Long>();
	/**
	 * Holds the minute in which each rule task last ran; it is only touched from run().
	 */
	private Map<IScheduleTask, Long> ruleMinuteMap = new HashMap<IScheduleTask, Long>();
	/**
	 * Never set false in this class, so the loop keeps going for the life of the thread.
	 */
	private boolean taskWorking = true;

	public boolean addScheduleTask(IScheduleTask task) {
		if (task == null) {
			logger.info("统一调度线程添加的调度任务为空");
			return false;
		}
		try {
			synchronized (this.taskList) {
				this.taskList.add(task);
				logger.info("统一调度线程添加调度任务" + task.getClass().getName() + "成功");
			}
		} catch (Exception e) {
			logger.info("统一调度线程添加的调度任务" + task.getClass().getName() + "失败");
			return false;
		}
		return true;

	}

	/**
	 * Returns true during any second of a minute that matches every non-"*" field. Only exact
	 * numbers or "*" are allowed; ranges or lists throw NumberFormatException, and fewer than five
	 * fields throw ArrayIndexOutOfBoundsException.
	 */
	public Boolean crontabControl(String timeString) {
		Long currentTime = Calendar.getInstance().getTimeInMillis();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(currentTime);

		// rule format: minute hour day-of-month month day-of-week; the second is not checked
		String[] taskTimeStrList = timeString.split("\\s");
		String cMin = taskTimeStrList[0];// minute
		String cHour = taskTimeStrList[1];// hour
		String cDay = taskTimeStrList[2];// day of month
		String cMonth = taskTimeStrList[3];// month
		String cWeeks = taskTimeStrList[4];// day of week

		int minute = gc.get(GregorianCalendar.MINUTE);
		int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
		int dayOfMonth = gc.get(GregorianCalendar.DAY_OF_MONTH);
		int month = gc.get(GregorianCalendar.MONTH) + 1; // month, 1-based
		// Shifted so that Sunday is 0 and Saturday is 6, as in cron.
		int dayOfWeek = gc.get(GregorianCalendar.DAY_OF_WEEK) - 1;
		if (!cMin.equals("*")) {
			if (Integer.parseInt(cMin) != minute) {
				return false;
			}
		}
		if (!cHour.equals("*")) {
			if (Integer.parseInt(cHour) != hour) {
				return false;
			}
		}
		if (!cDay.equals("*")) {
			if (Integer.parseInt(cDay) != dayOfMonth) {
				return false;
			}
		}
		if (!cMonth.equals("*")) {
			if (Integer.parseInt(cMonth) != month) {
				return false;
			}
		}
		if (!cWeeks.equals("*")) {
			if (Integer.parseInt(cWeeks) != dayOfWeek) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns at once if no tasks were added before start(), and then no tasks are ever polled.
	 */
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("统一调度线程开始.....");
		}
		if (this.taskList.size() == 0) {
			return;
		}
		boolean taskRunFlag = false;
		while (this.taskWorking) {
			taskRunFlag = false;
			try {
				// Each task is caught on its own, so one failing task does not stop the rest in
				// the same pass.
				for (Integer i = 0; i < this.taskList.size(); i++) {
					try {
						IScheduleTask runTaskList = null;
						String taskTime = null;
						Long taskTimeLong = 0L;
						runTaskList = this.taskList.get(i);
						taskTime = runTaskList.getSechuleRule();
						if (taskTime !=null) {
							Boolean taskStart = crontabControl(taskTime);
							Long ruleMinute = System.currentTimeMillis() / 60000L;
							if (taskStart && !ruleMinute.equals(this.ruleMinuteMap.get(runTaskList))) {
								this.ruleMinuteMap.put(runTaskList, ruleMinute);
								runTaskList.run();
								taskRunFlag = true;
								// The stored minute keeps the same rule from firing twice in one
								// minute. The 1s sleep delays every task after this one.
								this.sleep(1000);
							}
						} else {
							taskTimeLong = runTaskList.getScheduleInterval();
							Long startTime = startTimeMap.get(runTaskList);
							// The first sighting only schedules; the first run comes one interval
							// later. For example, 1200000 ms means the first run is 20 minutes
							// after start.
							if (startTime == null) {
								startTime = System.currentTimeMillis() + taskTimeLong;
								this.startTimeMap.put(runTaskList, startTime);
							} else {
								if (System.currentTimeMillis() >= startTime) {
									runTaskList.run();
									// The next due time counts from when run() finishes, so each
									// cycle drifts later by the task's run time.
									this.startTimeMap.put(runTaskList, (System.currentTimeMillis() + taskTimeLong));
									taskRunFlag = true;
								}
							}
						}
					} catch (Exception e) {
						logger.info("run of DefaultSchedulerThread class error: ", e);
					}

				}
			} catch (Throwable t) {
				logger.info("taskList running error", t);
			}

			// 如果没有任何需要运行的任务,就sleep一下下.
			if (!taskRunFlag) {
				try {
					this.sleep(200L);
				} catch (Exception e) {
				}
			}
		}

	}
}
