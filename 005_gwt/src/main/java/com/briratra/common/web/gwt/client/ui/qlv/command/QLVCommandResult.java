/*
 * Command result that carries one QLV model, or none, through the string encoding. encode writes a
 * "1" flag followed by the model's own encoding, or a lone "0" when there is no model, and decode
 * reads that flag back.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.IQLVModel;
import com.briratra.common.web.gwt.client.ui.qlv.impl.DefaultQLVModel;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class QLVCommandResult implements ICommandResult,IsSerializable {

	private IQLVModel qlvModel;
	
	public QLVCommandResult() {
	}

	public QLVCommandResult(IQLVModel qlvModel) {
		this.qlvModel = qlvModel;
	}

	public IQLVModel getQlvModel() {
		return qlvModel;
	}

	public void setQlvModel(IQLVModel qlvModel) {
		this.qlvModel = qlvModel;
	}

	public void decode(DataPointer dataPointer) {
		String nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0")) {
			qlvModel = null;
		} else {
			// Decoding always builds a DefaultQLVModel, whatever model class was encoded.
			qlvModel = new DefaultQLVModel();
			qlvModel.decode(dataPointer);
		}
	}

	public void encode(StringBuffer result) {
		if (qlvModel == null) {
			result.append("0");
		} else {
			result.append("1");
			qlvModel.encode(result);
		}
	}
}
