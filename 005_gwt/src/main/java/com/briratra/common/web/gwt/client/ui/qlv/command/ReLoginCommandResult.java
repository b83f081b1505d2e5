/*
 * Command result with no payload: encode and decode touch nothing, so only its type carries
 * meaning.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class ReLoginCommandResult extends AbstractCommandResult implements
		IsSerializable {

	public void decode(DataPointer data) {
	}

	public void encode(StringBuffer data) {
	}
}
