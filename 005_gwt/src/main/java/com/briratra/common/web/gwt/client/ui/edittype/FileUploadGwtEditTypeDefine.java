/*
 * Describes a file-upload edit type: field width in pixels (default 150), maximum length (default
 * 250) and an optional form field id. Every constructor sets the inherited id to "input". The
 * encoded order is formFieldId, maxLength, width, while the constructor takes width, maxLength,
 * formFieldId.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 文件上传编辑类型
 * 
 *
 */
public class FileUploadGwtEditTypeDefine extends AbstractGwtEditTypeDefine implements
		IsSerializable {
	/**
	 * 输入字段最大长度
	 */
	private int maxLength = 250;

	/**
	 * 输入字段占用像素宽度
	 */
	private int width = 150;
	
	/**
	 * When null the upload widget adds no hidden field; otherwise it names a hidden field that
	 * holds the initial data.
	 */
	private String formFieldId = null;
	
	public FileUploadGwtEditTypeDefine() {
		id = "input";
	}

	public FileUploadGwtEditTypeDefine(int width,int maxLength,String formFieldId){
		this.maxLength = maxLength;
		this.width = width;
		this.formFieldId = formFieldId;
		id = "input";
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	public String getFormFieldId() {
		return formFieldId;
	}

	public void setFormFieldId(String formFieldId) {
		this.formFieldId = formFieldId;
	}

	public void decode(DataPointer dataPointer) {
		formFieldId = DataParser.decodeString(dataPointer);
		maxLength = DataParser.decodeInt(dataPointer);
		width = DataParser.decodeInt(dataPointer);
	}

	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(formFieldId));
		result.append(DataParser.encodeAsString(maxLength));
		result.append(DataParser.encodeAsString(width));
	}

}
