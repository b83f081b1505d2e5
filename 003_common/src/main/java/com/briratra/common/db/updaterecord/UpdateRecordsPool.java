/*
 * Holds one batch of update records both in arrival order and grouped by table name.
 */
package com.briratra.common.db.updaterecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateRecordsPool {
	private List<UpdateRecord> updateRecordsList;
	private Map<String, List<UpdateRecord>> updateRecordsMapByTable;
	
	public UpdateRecordsPool() {
		updateRecordsList = new ArrayList<UpdateRecord>();
		updateRecordsMapByTable = new HashMap<String, List<UpdateRecord>>();
	}
	
	public void addUpdateRecord(UpdateRecord rec) {
		updateRecordsList.add(rec);
		List<UpdateRecord> recList = updateRecordsMapByTable.get(rec.getTableName());
		if (recList == null) {
			recList = new ArrayList<UpdateRecord>();
			updateRecordsMapByTable.put(rec.getTableName(), recList);
		}
		recList.add(rec);
	}
	
	/**
	 * Returns null for a table with no records in this batch. Both views hold the same record
	 * objects, and the returned lists are the pool's own, so a caller's changes show up in the
	 * pool.
	 */
	public List<UpdateRecord> getUpdateRecords(String tableName) {
		return updateRecordsMapByTable.get(tableName);
	}
	
	public List<UpdateRecord> getUpdateRecords() {
		return updateRecordsList;
	}
}
