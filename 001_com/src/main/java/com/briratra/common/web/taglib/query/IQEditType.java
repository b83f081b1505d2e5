package com.briratra.common.web.taglib.query;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

import javax.servlet.http.HttpServletRequest;

/**
 * 查询定制列表中编辑域类型的接口
 */
public interface IQEditType {
	/**
	 * 创建编辑域的html片段方法
	 * @param value -- 编辑域当前的值
	 * @param htmlName -- 编辑域html标签的name
	 * @param request -- request请求对象
	 * @return String -- 标准的html片段
	 */
	public String getHTML(String value, String htmlName, HttpServletRequest request);
	
	/**
	 * 创建编辑域的html片段方法
	 * @param value -- 编辑域当前的值
	 * @param htmlName -- 编辑域html标签的name
	 * @return String -- 标准的html片段
	 */
	public String getHTML(String value, String htmlName);
	
	/**
	 * 获得编辑域数据定义的方法
	 * @return QEditTypeData -- 数据定义对象
	 */
	public QEditTypeData getEditTypeData();
	
	/**
	 * 设置编辑域数据定义的方法
	 * @param editTypeData -- 数据定义对象
	 */
	public void setEditTypeData(QEditTypeData editTypeData);
	
	/**
	 * 分析request请求并获得编辑域的值
	 * @param request -- request请求对象
	 * @param fieldId -- 编辑域的在Html中的id
	 * @return String -- 编辑域当前值
	 */
	public String parseRequest(HttpServletRequest request, String fieldId);
	
	/**
	 * 转变为gwt编辑定义对象
	 */
	public IGwtEditTypeDefine adaptToGwtEditType();
}
