/*
 * Marker contract for view data that is GWT- and custom-serializable; it declares no members.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

public interface IViewData extends IsSerializable, ICustomSerializable{
	
	
}
