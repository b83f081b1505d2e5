package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 添加备注信息的界面控件。
 *
 */
public class RemarkFilterGwtEditTypeDefine extends FilterGwtEditTypeDefine implements IsSerializable {
  /**
   * nullFlag true means the value may be empty; false adds a red asterisk in
   * RemarkGwtEditTypeWidget.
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
   * Returns a fixed id whatever the id field holds.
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

}
