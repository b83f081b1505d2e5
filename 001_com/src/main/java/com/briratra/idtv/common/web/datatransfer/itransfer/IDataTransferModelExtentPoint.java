package com.briratra.idtv.common.web.datatransfer.itransfer;

import java.util.List;

/**
 * 数据传输扩展点接口<br>
 * 该接口用于增加或减少IPlugin中的数据传输扩展点
 *
 */
public interface IDataTransferModelExtentPoint extends Comparable<IDataTransferModelExtentPoint>{
	/**
	 * 获取本地数据转换扩展点的权重
	 * @return	本地数据转换扩展点的权重
	 */
	public int getPriority();
	/**
	 * 获得该数据转换扩展点对应的插件的名字
	 * @return	对应插件名
	 */
	public String getPluginName();
	/**
	 * 获得该数据转换扩展点对应的插件的ID
	 * @return	对应插件ID
	 */
	public String getPluginId();
	/**
	 * 获得向导步骤的长度
	 * @return	引导提示信息步骤的长度
	 */
	public int size();				// 获得引导步骤的大小
	/**
	 * 步骤加一
	 */
	public void nextStep();			// 步骤加1
	/**
	 * 步骤减一
	 */
	public void prevStep();			// 步骤减1
	/**
	 * 获得当前步骤信息<br>
	 * <b>执行的动作不需要再引导步骤事件中实现，由来自于该步骤的事件本身调用，并输入所需的request</b>
	 * @return		当前的引导步骤对象
	 */
	public IDataTransferGuideStep getCurrentStep();// 获得当前步骤
	/**
	 * 获得当前引导步骤的第一步
	 * @return	本集合第一步的引导步骤对象
	 */
	public IDataTransferGuideStep getFirstStep();		// 获得开始执行时需要的操作步骤
	/**
	 * 获得当前引导步骤集合的最后一步
	 * @return	本集合最后一步的引导步骤对象
	 */
	public IDataTransferGuideStep getLastStep();
	/**
	 * 获得数据导入下该模块的所有操作步骤
	 * @return	引导步骤步骤信息提示集合
	 */
	public List<IDataTransferGuideStep> getAllTransferGuideStepList();	// 获得该Module的所有引导步骤
	/**
	 * 获得当前数据转换扩展点使用的JSP版本号
	 * @return	版本号
	 */
	public String getVersion();
}
