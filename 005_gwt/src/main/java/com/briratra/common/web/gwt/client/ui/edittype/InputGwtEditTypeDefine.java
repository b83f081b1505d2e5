/*
 * Holds the settings for a single-line input control: its input type, maximum length and width. It
 * writes them to a shared string format and reads them back, and decode must read the fields in
 * the same order that encode writes them.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 可输入编辑类型定义。
 *
 */
public class InputGwtEditTypeDefine extends AbstractGwtEditTypeDefine implements IsSerializable {

  /**
   * These defaults are used by the no-argument constructor: 250 characters, width 150 and plain
   * text input.
   */
  private int maxLength = 250;
  private int width = 150;
  private String inputType = "text";

  public InputGwtEditTypeDefine() {
    this.id = "input";
  }

  /**
   * Takes width first and maxLength second, the reverse of the order decode reads them. inputType
   * keeps its default.
   */
  public InputGwtEditTypeDefine(int width ,int maxLength) {
    this.maxLength = maxLength;
    this.width = width;
    this.id = "input";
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

  public String getInputType() {
    return inputType;
  }

  public void setInputType(String inputType) {
    this.inputType = inputType;
  }

  /**
   * The order here, inputType then maxLength then width, must match encode exactly, because the
   * pointer is consumed in sequence.
   */
  public void decode(DataPointer dataPointer) {
    inputType = DataParser.decodeString(dataPointer);
    maxLength = DataParser.decodeInt(dataPointer);
    width = DataParser.decodeInt(dataPointer);

  }

  public void encode(StringBuffer result) {
    result.append(DataParser.encodeAsString(inputType));
    result.append(DataParser.encodeAsString(maxLength));
    result.append(DataParser.encodeAsString(width));

  }
}
