/*
 * A save task whose work runs when execute is called.
 */
package com.briratra.common.cache.dc;

public interface IDCDBSaveTask {
	public void execute();
}
