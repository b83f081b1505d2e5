/*
 * A command acting on rows of a result table, sent to the client over GWT-RPC. It carries its id
 * and names, where it appears, the allowed range of selected rows and extra request arguments.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

public interface ITableCommand extends IsSerializable,ICustomSerializable{

	public String getCommandId();

	public String getCommandName();

	public String getCommandAlias();

	public boolean isVisibleInToolBar();

	public boolean isVisibleInTableRow();

	public int getMinSelectedRows();

	public int getMaxSelectedRows();

	public String getCustomRequestArgs();

}
