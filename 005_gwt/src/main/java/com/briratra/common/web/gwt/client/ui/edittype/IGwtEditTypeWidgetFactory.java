package com.briratra.common.web.gwt.client.ui.edittype;

/**
 * 定义控件工厂，用于将界面控件定义逻辑转换为界面控件。
 * 定义：创建一个界面控件。
 * 参数：
 * editable:  true为可修改，false为不可修改。
 * containHidden: true为需要包含一个带指定id的隐藏域，false为不需要。
 * id:  id编号。
 * data:  当前数据。
 * editTypeDefine: 界面控件定义。
 * 返回值：创建的界面控件。
 *
 */
public interface IGwtEditTypeWidgetFactory {
  /**
   * The returned widget is built from all five arguments; editable and containHidden choose which
   * controls appear.
   */
  public IGwtEditTypeWidget createNewWidget(boolean editable,boolean containHidden,String id,String data,IGwtEditTypeDefine editTypeDefine);
}
