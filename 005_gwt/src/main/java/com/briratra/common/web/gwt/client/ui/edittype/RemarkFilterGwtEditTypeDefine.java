/*
 * Wraps another edit type definition and adds a remark text and a flag saying whether the value
 * may be empty. The wrapped definition is encoded first, and these two fields follow it.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 添加备注信息的界面控件。
 *
 */
public class RemarkFilterGwtEditTypeDefine extends FilterGwtEditTypeDefine implements IsSerializable {
  /**
   * By default the value may be empty and there is no remark. The widget adds a red asterisk only
   * when this flag is false.
   */
  private boolean nullFlag = true;
  private String remark = null;

  public RemarkFilterGwtEditTypeDefine() {
  }

  public RemarkFilterGwtEditTypeDefine(IGwtEditTypeDefine realEditTypeDefine, boolean nullFlag, String remark) {
    super(realEditTypeDefine);
    this.nullFlag = nullFlag;
    this.remark = remark;
  }

  /**
   * Returns the fixed value "remark" whatever the wrapped definition is, instead of the inherited
   * id field.
   */
  public String getId() {
    return "remark";
  }

  public boolean isNullFlag() {
    return nullFlag;
  }

  public void setNullFlag(boolean nullFlag) {
    this.nullFlag = nullFlag;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  /**
   * Reads the real definition, then nullFlag and remark, in the order encode writes them.
   */
  public void decode(DataPointer dataPointer) {
    super.decode(dataPointer);
    nullFlag = DataParser.decodeBoolean(dataPointer);
    remark = DataParser.decodeString(dataPointer);
  }

  /**
   * Writes the wrapped definition before nullFlag and remark, the same order decode reads them.
   */
  public void encode(StringBuffer result) {
    super.encode(result);
    result.append(DataParser.encodeAsString(nullFlag));
    result.append(DataParser.encodeAsString(remark));
  }

}
