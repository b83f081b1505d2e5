/*
 * Base for one wizard step. Holds the request, step number, title, page path, version and
 * first/last flags behind plain accessors. Steps are ordered by step number, so an extent point
 * can sort its step list. Subclasses supply execute and executeFinally.
 */
package com.briratra.idtv.common.web.datatransfer.itransfer;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据传输扩展点客户端引导提示信息步骤抽象类<br>
 * <br>
 * 主要存放一些不需要进行多态调用的通用信息，用作实现IDataTransferGuideStep接口时继承使用<br>
 * 实现IDataTransferGuideStep时，通常只需要考虑继承AbstractDataTransferGuideStep并完成execute方法即可，其余操作都可封装于AbstractDataTransferGuideStep中
 *
 */
public abstract class AbstractDataTransferGuideStep implements IDataTransferGuideStep{
	protected HttpServletRequest request;			// 在WEB客户端提供的HTTP请求
	protected int step;							// 步骤标号
	protected String stepTitle;					// 步骤名称
	protected String URLPath;						// 步骤提供的HTML路径
	protected String version;						// 有效JSP的版本号
	/**
	 * Read by AbstractDataTransferModelExtentPoint.getLastStep, which picks the step by this flag
	 * rather than by position; firstStep plays the same role for getFirstStep.
	 */
	protected boolean lastStep;					// 存在于该步骤下的事件引导面板中，是否为最后一步
	protected boolean firstStep;					// 存在于该步骤下的事件引导面板中，是否为第一步
	
	public void setStep(int step){
		this.step = step;
	}
	public void setStepTitle(String stepTitle){
		this.stepTitle = stepTitle;
	}
	public void setURLPath(String uRLPath) {
		URLPath = uRLPath;
	}
	public void setVersion(String version){
		this.version = version;
	}
	public void setLastStep(boolean lastStep) {
		this.lastStep = lastStep;
	}
	public boolean isLastStep(){
		return lastStep;
	}
	
	public HttpServletRequest getRequest(){
		return request;
	}
	public int getStep(){
		return step;
	}
	public String getStepTitle(){
		return stepTitle;
	}
	public String getURLPath(){
		return URLPath;
	}
	
	public String getVersion() {
		return version;
	}
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public boolean isFirstStep() {
		return firstStep;
	}
	public void setFirstStep(boolean firstStep) {
		this.firstStep = firstStep;
	}
	
	/*
	 * 注意：由于TreeSet自动去除了比较的对象为相同的对象，因此保证相同优先级，相同插件也需要存在两个，同时抛弃插件的实质比较
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(IDataTransferGuideStep o) {
		// A null argument makes this step sort after it.
		if(o == null){
			return 1;
        }
        else if(!(o instanceof IDataTransferGuideStep)){
        	return 1;
        }
        IDataTransferGuideStep tStep = (IDataTransferGuideStep) o;
        // Difference of step numbers: step 2 against step 5 gives -3, placing lower numbers first.
        // Two steps with equal numbers compare as 0, so a TreeSet keeps only one of them.
        return this.step - tStep.getStep();
	}
	
	public abstract boolean execute(HttpServletRequest request);
	public abstract boolean executeFinally();
}
