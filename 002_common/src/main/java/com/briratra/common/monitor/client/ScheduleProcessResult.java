/*
 * Carries the outcome of one schedule and turns a list of server-side ScheduleInfo objects into
 * one Base64 string and back. getNetStream writes, while holding the lock of the list and then of
 * each ScheduleInfo, a schedule count and then, for each schedule, its handle, its start and
 * finish millis, an app count, and for each app its id, status and result. parseNetStream reads
 * the same fields in the same order into new instances. The two methods must keep that order in
 * step, or the fields after the first mismatch are read wrongly.
 */
package com.briratra.common.monitor.client;

import com.briratra.common.monitor.ScheduleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The outcome of one schedule as the remote control client sees it: handle, start and finish
 * time, and per app id its status (a ScheduleInfo status) and result. getNetStream turns the
 * server's schedule history into one string and parseNetStream turns it back into these.
 */
public class ScheduleProcessResult {
	private long handle;
	private Date startedTime;
	private Date finishTime;
	private Map<String, Integer> statusMap = new HashMap<String, Integer>();
	private Map<String, String> resultMap = new HashMap<String, String>();

	public static String getNetStream(List scheduleInfos) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			synchronized (scheduleInfos) {
				out.writeInt(scheduleInfos.size());
				for (int i = 0; i < scheduleInfos.size(); i++) {
					ScheduleInfo info = (ScheduleInfo) scheduleInfos.get(i);
					synchronized (info) {
						out.writeLong(info.getHandle());
						// A missing time is written as 0, and parseNetStream turns 0 back into
						// null, so a time at exactly the epoch also comes back as null.
						out.writeLong(info.getStartedTime() == null ? 0 : info.getStartedTime().getTime());
						out.writeLong(info.getFinishTime() == null ? 0 : info.getFinishTime().getTime());
						Map statusMap = info._getStatusMap();
						Map resultMap = info._getProcessResultMap();
						out.writeInt(statusMap.size());
						for (Iterator iter = statusMap.keySet().iterator(); iter.hasNext();) {
							Object appId = iter.next();
							out.writeUTF(appId.toString());
							out.writeInt(((Integer) statusMap.get(appId)).intValue());
							// String.valueOf writes a missing result as the text "null", so after
							// parsing resultMap holds that string, never a null value.
							out.writeUTF(String.valueOf(resultMap.get(appId)));
						}
					}
				}
			}
			out.flush();
			// parseNetStream reverses this step with the matching Base64 decoder.
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException e) {
			// writeUTF throws an IOException for a string whose encoding is longer than 65535
			// bytes. The exception is rethrown unchecked so that callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static List parseNetStream(String stream) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(stream)));
		List<ScheduleProcessResult> result = new ArrayList<ScheduleProcessResult>();
		// A count of 0 yields an empty list. For example, one schedule with two apps reads 4 + 8 +
		// 8 + 8 + 4 bytes, then two id, status and result triples.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			ScheduleProcessResult item = new ScheduleProcessResult();
			item.handle = in.readLong();
			long started = in.readLong();
			long finished = in.readLong();
			item.startedTime = started == 0 ? null : new Date(started);
			item.finishTime = finished == 0 ? null : new Date(finished);
			int apps = in.readInt();
			for (int j = 0; j < apps; j++) {
				String appId = in.readUTF();
				item.statusMap.put(appId, new Integer(in.readInt()));
				item.resultMap.put(appId, in.readUTF());
			}
			result.add(item);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public Date getStartedTime() {
		return startedTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public Map<String, Integer> getStatusMap() {
		return statusMap;
	}

	public Map<String, String> getResultMap() {
		return resultMap;
	}
}
