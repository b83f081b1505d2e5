package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

/**
 * GWT编辑控件类型定义
 * 
 *
 */
public interface IGwtEditTypeDefine extends IsSerializable, ICustomSerializable {
	
	/**
	 * 设定tooltip
	 * @param tooltip
	 */
	void setTooltip(String tooltip);

	/**
	 * 获取tooltip
	 * @return
	 */
	String getTooltip();
	
	/**
	 * 获取扩展信息对象的唯一ID
	 * 
	 * @return
	 */
	public abstract String getId();
}
