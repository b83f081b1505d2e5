/*
 * Renders an input definition as a GWT-Ext panel with absolute layout. When editable, the panel
 * holds a text field sized from the definition. When read-only, it holds an escaped label and, if
 * requested, a hidden field carrying the raw value under the widget id. getCurrentData reads the
 * text field once one has been built and otherwise falls back to the data passed in, so getWidget
 * must run first for edits to be seen.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AbsoluteLayout;
import com.gwtext.client.widgets.layout.AbsoluteLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

/**
 * 可输入类型的界面控件。
 *
 */
public class InputGwtEditTypeWidget extends AbstractGwtEditTypeWidget {

  /**
   * Set only by the editable branch of getWidget and null otherwise. getCurrentData relies on that
   * null to choose where to read from.
   */
  private TextField textField;

  public Widget getWidget() {
    InputGwtEditTypeDefine editTypeDefine = (InputGwtEditTypeDefine) this.editTypeDefine;

    Panel panel = new Panel();
    panel.setStyle("text-align: left");
    panel.setFrame(false);
    panel.setBorder(false);
    AbsoluteLayout layout = new AbsoluteLayout();
    panel.setLayout(layout);

    if (this.editable) {
      textField = new TextField();
      textField.setMaxLength(editTypeDefine.getMaxLength());
      textField.setWidth(editTypeDefine.getWidth());
      textField.setInputType(editTypeDefine.getInputType());
      textField.setValue(this.data);
      // Id and name both take the widget id, the same name the read-only branch gives its hidden
      // field.
      textField.setId(this.id);
      textField.setName(this.id);

      panel.setHeight(30);
      panel.add(textField, new AbsoluteLayoutData(2, 2));
      panel.setPaddings(2, 2, 2, 2);
      return panel;
    }
    else {
      final MultiFieldPanel labelAndHiddenPanel = new MultiFieldPanel();

      Panel label = new Panel();
      // The data is escaped before it goes in as HTML, so any markup in the value shows as text.
      // The unescaped value is kept only in the hidden field.
      label.setHtml(escapeHtml(this.data));
      labelAndHiddenPanel.addToRow(label, label.getWidth());
      if (this.containHidden) {
        labelAndHiddenPanel.addToRow(new Hidden(this.id, this.data),
                                     new ColumnLayoutData(1));
      }

      panel.setHeight(30);
      panel.add(labelAndHiddenPanel, new AbsoluteLayoutData(2, 2));
      panel.setPaddings(2, 2, 2, 2);
      return panel;
    }

  }

  /**
   * Returns the typed text once the editable field exists. Before getWidget runs, or in read-only
   * mode, it returns the original data unchanged.
   */
  public String getCurrentData() {
    return (this.textField == null ? this.data : this.textField.getText());
  }

  /**
   * Ampersand is replaced first so the entities added later are not escaped again; for example
   * "<a&b>" becomes "&lt;a&amp;b&gt;". A null input returns null.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }
}
