/*
 * Command result that carries no data; encode writes nothing and decode reads nothing, so it takes
 * no space in the encoded stream.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class DownloadCommandResult implements ICommandResult,IsSerializable {
	
	public DownloadCommandResult(){
		
	}

	public void decode(DataPointer dataPointer) {
	}

	public void encode(StringBuffer result) {
	}
}
