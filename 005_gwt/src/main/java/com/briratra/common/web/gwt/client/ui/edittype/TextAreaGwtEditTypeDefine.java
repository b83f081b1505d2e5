/*
 * Holds the height and width of a multi-line text control. It writes them to the shared string
 * format, and reads them back, in that order.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 定义多行文本界面控件。
 *
 */
public class TextAreaGwtEditTypeDefine extends AbstractGwtEditTypeDefine implements IsSerializable {

  /**
   * The defaults are height 200 and width 400. The two-argument constructor takes height first,
   * then width.
   */
  private int height = 200;
  private int width = 400;

  public TextAreaGwtEditTypeDefine() {
    this.id = "textarea";
  }

  public TextAreaGwtEditTypeDefine(int height, int width) {
    this.height = height;
    this.width = width;
    this.id = "textarea";
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Reads height and then width, the order encode writes them. Swapping either side would exchange
   * the two sizes.
   */
  public void decode(DataPointer dataPointer) {
    height = DataParser.decodeInt(dataPointer);
    width = DataParser.decodeInt(dataPointer);
  }

  public void encode(StringBuffer result) {
    result.append(DataParser.encodeAsString(height));
    result.append(DataParser.encodeAsString(width));
  }
}
