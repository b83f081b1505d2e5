/*
 * Callback that receives each non-empty batch of newly read update records.
 */
package com.briratra.common.db.updaterecord;

public interface IUpdateListener {
	void setUpdateRecordsPool(UpdateRecordsPool pool);
}
