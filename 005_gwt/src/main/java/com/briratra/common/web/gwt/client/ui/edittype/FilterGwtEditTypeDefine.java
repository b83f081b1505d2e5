/*
 * Decorates another edit type define, forwarding tooltip, id, encode and decode to it, so it
 * serialises exactly like the wrapped define. The no-argument constructor leaves the wrapped
 * define null, and any forwarded call then throws NullPointerException until one is set.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 滤波修饰器编辑类型定义
 * 
 *
 */
public class FilterGwtEditTypeDefine implements IGwtEditTypeDefine, IsSerializable {

	/**
	 * 真实的编辑类型定义对象
	 */
	protected IGwtEditTypeDefine realEditTypeDefine;
	
	public FilterGwtEditTypeDefine() {
		
	}
	
	public FilterGwtEditTypeDefine(IGwtEditTypeDefine realEditTypeDefine) {
		super();
		this.realEditTypeDefine = realEditTypeDefine;
	}

	public IGwtEditTypeDefine getRealEditTypeDefine() {
		return realEditTypeDefine;
	}

	public String getTooltip() {
		
		return realEditTypeDefine.getTooltip();
	}

	public void setTooltip(String tooltip) {
		realEditTypeDefine.setTooltip(tooltip);
	}

	public String getId() {
		return realEditTypeDefine.getId();
	}

	public void decode(DataPointer dataPointer) {
		realEditTypeDefine.decode(dataPointer);
	}

	public void encode(StringBuffer result) {
		realEditTypeDefine.encode(result);
	}
}
