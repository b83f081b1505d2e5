/*
 * Command result carrying one text message, which is written to and read from the qlv text format
 * through DataParser.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 提示信息结果：客户端以Window.alert显示alertText。
 */
public class AlertCommandResult extends AbstractCommandResult implements
		IsSerializable {
	private String alertText;

	/**
	 * A no-argument constructor is kept for GWT RPC serialization and the model factory.
	 */
	public AlertCommandResult() {
	}

	public AlertCommandResult(String alertText) {
		this.alertText = alertText;
	}

	public String getAlertText() {
		return alertText;
	}

	/**
	 * Reads one string from the pointer's current position. It must mirror encode, which writes
	 * just that one field.
	 */
	public void decode(DataPointer dataPointer) {
		alertText = DataParser.decodeString(dataPointer);
	}

	/**
	 * Appends the encoded text to the caller's buffer instead of returning it; decode must read
	 * back exactly what this writes.
	 */
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(alertText));
	}
}
