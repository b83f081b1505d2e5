/*
 * Builds a GWT-Ext text area sized from the definition, filled with the current data and made
 * read-only when not editable. getCurrentData reads the area's text, so getWidget must run first.
 * Each call replaces the stored area.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.form.TextArea;

/**
 * 多行文本输入框控件。
 *
 */
public class TextAreaGwtEditTypeWidget extends AbstractGwtEditTypeWidget {

  private TextArea textArea;

  public Widget getWidget() {
    TextAreaGwtEditTypeDefine editTypeDefine = (TextAreaGwtEditTypeDefine)
        this.editTypeDefine;

    textArea = new TextArea();
    textArea.setValue(this.data);
    textArea.setId(this.id);
    textArea.setName(this.id);
    textArea.setReadOnly(!this.editable);
    textArea.setHeight(editTypeDefine.getHeight());
    textArea.setWidth(editTypeDefine.getWidth());
    return textArea;
  }

  public String getCurrentData() {
    return this.textArea.getText();
  }
}
