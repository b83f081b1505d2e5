package com.briratra.idtv.common.web.datatransfer.itransfer;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据传输扩展点客户端引导提示信息步骤接口<br>
 * <br>
 * 继承自该接口的类，应对每个单步存放引导信息，该类会被引导信息集合扩展点读取，完成步骤中需要进行的操作<br>
 * 注意：每一次执行的实际操作应该是在构造出该实例后各项信息齐备的时候，即正确的请求，正确的步骤，正确的jsp路径……<br>
 * 此后不应该有任何的设置操作，以保证安全性
 *
 */
public interface IDataTransferGuideStep extends Comparable<IDataTransferGuideStep>{
	/**
	 * 获得当前客户端引导提示信息步骤的步骤号
	 * @return	当前步骤号
	 */
	public int getStep();	
	/**
	 * 获得当前步骤的标题指导
	 * @return	步骤名
	 */
	public String getStepTitle();// 获得当前步骤的指导
	/**
	 * HTML/JSP path the client shows for this step.
	 */
	public String getURLPath();
	/**
	 * 获取当前JSP的版本号
	 * @return	版本号
	 */
	public String getVersion();
	/**
	 * 执行当前步骤引导信息中应进行的操作<br>
	 * <b>执行的动作不需要再引导步骤中实现，由来自于该步骤的事件本身调用，并输入所需的request，execute返回true则处理步骤号加1，若处理失败返回false</b>
	 * @param request		客户端的HTTP请求
	 * @return				执行动作是否成功
	 */
	public boolean execute(HttpServletRequest request);
	/**
	 * 在一个引导步骤执行完成后，应进行的操作
	 * @return	操作是否成功进行
	 */
	public boolean executeFinally();				// 完成该步骤后执行的最后一次操作
	/**
	 * Per the interface note, the request should be set before execute and not changed afterwards.
	 */
	public void setRequest(HttpServletRequest request);
	public HttpServletRequest getRequest();
	/**
	 * 在引导步骤中，是否是该集合数据转换扩展点下最后一个步骤
	 * @return	是否为最后一步
	 */
	public boolean isLastStep();
	/**
	 * 在引导步骤中，是否是该集合数据转换扩展点下第一个步骤
	 * @return	是否为第一步
	 */
	public boolean isFirstStep();
}
