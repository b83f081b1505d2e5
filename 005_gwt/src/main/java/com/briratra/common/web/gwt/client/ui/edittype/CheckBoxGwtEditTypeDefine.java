/*
 * Describes a checkbox edit type: its label and the strings used for the checked and unchecked
 * states, defaulting to "1" and the empty string. Every constructor sets the inherited id to
 * "checkbox". encode and decode carry the three strings in the same order.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * checkbox编辑类型
 * 
 *
 */
public class CheckBoxGwtEditTypeDefine extends AbstractGwtEditTypeDefine implements
		IsSerializable {
	
	/**
	 * 标签
	 */
	private String label;

	/**
	 * 非选中时的值
	 */
	private String valueNotChecked = "";

	/**
	 * 选中时的值
	 */
	private String valueChecked = "1";

	public CheckBoxGwtEditTypeDefine() {
		id = "checkbox";
	}

	public CheckBoxGwtEditTypeDefine(String label){
		id = "checkbox";
		this.label = label;
	}
	
	/**
	 * Parameters come as label, unchecked, checked, which is not the order encode writes them.
	 */
	public CheckBoxGwtEditTypeDefine(String label, String valueNotChecked,
			String valueChecked) {
		this.valueNotChecked = valueNotChecked;
		this.valueChecked = valueChecked;
		this.label = label;

		id = "checkbox";
	}

	
	public String getValueNotChecked() {
		return valueNotChecked;
	}

	public void setValueNotChecked(String valueNotChecked) {
		this.valueNotChecked = valueNotChecked;
	}

	public String getValueChecked() {
		return valueChecked;
	}

	public void setValueChecked(String valueChecked) {
		this.valueChecked = valueChecked;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Reads label, then checked value, then unchecked value, consuming three strings from the
	 * pointer; it must stay in step with encode.
	 */
	public void decode(DataPointer dataPointer) {
		label = DataParser.decodeString(dataPointer);
		
		valueChecked = DataParser.decodeString(dataPointer);
		valueNotChecked = DataParser.decodeString(dataPointer);		
	}

	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(label));
		
		result.append(DataParser.encodeAsString(valueChecked));
		result.append(DataParser.encodeAsString(valueNotChecked));
	}
}
