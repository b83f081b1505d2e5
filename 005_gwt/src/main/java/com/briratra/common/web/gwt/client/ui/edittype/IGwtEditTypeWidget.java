package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;

/**
 * GWT编辑控件
 * 
 *
 */
public interface IGwtEditTypeWidget {
	/**
	 * 初始化
	 * @param editable 是否可编辑模式
	 * @param containHidden 在不可编辑显示模式下，是否隐藏包含隐藏字段
	 * @param id  ID
	 * @param data 初始数据
	 * @param editTypeDefine 关联的编辑控件定义对象
	 */
	public void init(boolean editable, boolean containHidden,
			String id, String data, IGwtEditTypeDefine editTypeDefine);
	/**
	 * 获取可视化编辑控件
	 * @return
	 */
	public Widget getWidget();
	
	/**
	 * 获取当前输入的字符串数据
	 * @return
	 */
	public String getCurrentData();
}
