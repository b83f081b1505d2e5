/*
 * Holds a plugin's transfer wizard: guide steps kept sorted by step number, a cursor index into
 * them, and the plugin's priority, name, id and version. Steps are added through
 * addTransferGuideStepList, moved through with nextStep and prevStep, and read with
 * getCurrentStep. Extent points compare by priority.
 */
package com.briratra.idtv.common.web.datatransfer.itransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 数据传输扩展点抽象类<br>
 * 负责封装部分通用信息，数据扩展点加载时应继承该类来完成批量注册操作
 *
 */
public abstract class AbstractDataTransferModelExtentPoint implements
		IDataTransferModelExtentPoint {
	/**
	 * Index into the sorted step list, not a step number.
	 */
	protected int currentNum = 0;	// 当前向导步骤号
	protected int size;						// 数据转换向导步骤总大小
	protected List<IDataTransferGuideStep> transferGuideStepList = new ArrayList<IDataTransferGuideStep>();	// 客户端引导提示信息包
	
	protected int priority;			// 本地数据转换扩展点的权重
	protected String pluginName;		// 数据转换扩展点所在的插件名称
	protected String pluginId;		// 数据转换扩展点所在的插件ID
	protected String version;			// 版本号
	
	public IDataTransferGuideStep getLastStep() {
		// Chooses by the lastStep flag, not by position. Returns the first flagged step in sorted
		// order, or null if none is flagged.
		Iterator<IDataTransferGuideStep> iterator = transferGuideStepList.iterator();
		while(iterator.hasNext()){
			IDataTransferGuideStep step = iterator.next();
			if(step.isLastStep()){
				return step;
			}
		}
		return null;
	}
	
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	public int getPriority(){
		return priority;
	}
	
	public void setPluginName(String pluginName){
		this.pluginName = pluginName;
	}
	
	public String getPluginName(){
		return pluginName;
	}

	/**
	 * Null steps are ignored. The list is re-sorted after each add, so currentNum may then point
	 * at a different step.
	 */
	public void addTransferGuideStepList(AbstractDataTransferGuideStep transferGuideStep) {
		if(transferGuideStep == null){
			return;
		}
		this.transferGuideStepList.add(transferGuideStep);
		Collections.sort(transferGuideStepList);
	}

	public List<IDataTransferGuideStep> getAllTransferGuideStepList() {
		// Returns the internal list itself, so changes made by a caller alter this wizard.
		return transferGuideStepList;
	}

	public IDataTransferGuideStep getCurrentStep() {
		// Throws IndexOutOfBoundsException while no step has been added.
		return transferGuideStepList.get(currentNum);
	}

	public IDataTransferGuideStep getFirstStep() {
		// Like getLastStep, this picks the step by its flag, not by being at index 0.
		Iterator<IDataTransferGuideStep> iterator = transferGuideStepList.iterator();
		while(iterator.hasNext()){
			IDataTransferGuideStep step = iterator.next();
			if(step.isFirstStep()){
				return step;
			}
		}
		return null;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void nextStep() {
		// Clamped to the last index: with 3 steps, currentNum stops at 2. prevStep likewise stops
		// at 0.
		if(currentNum >= 0 && currentNum < transferGuideStepList.size()-1){
			currentNum++;
		}
	}

	public void prevStep() {
		if(currentNum > 0 && currentNum <= transferGuideStepList.size()-1){
			currentNum--;
		}
	}

	public int size() {
		return transferGuideStepList.size();
	}

	/**
	 * 注意：由于TreeSet自动去除了比较的对象为相同的对象，因此保证相同优先级，相同插件也需要存在两个，同时抛弃插件的实质比较
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(IDataTransferModelExtentPoint other) {
		if(other == null)
		{
            return 1;
        }
        else if(!(other instanceof IDataTransferModelExtentPoint))
        {
        	return 1;
        }
        IDataTransferModelExtentPoint tInfo = other;
        // Priority difference: 5 against 2 gives 3, so lower priorities sort first, and equal
        // priorities compare as 0.
        return this.priority - tInfo.getPriority();
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version){
		this.version = version;
	}
}
