/*
 * Declares how an object writes its state into a StringBuffer and reads it back from a
 * DataPointer.
 */
package com.briratra.common.web.gwt.client.ui;

import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public interface ICustomSerializable {
	public abstract void encode(StringBuffer buffer);
	
	public abstract void decode(DataPointer data);
}
