/*
 * Common type for table cells that encode to a StringBuffer and decode from a DataPointer.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

public interface IDataItem extends IsSerializable,ICustomSerializable{

}
