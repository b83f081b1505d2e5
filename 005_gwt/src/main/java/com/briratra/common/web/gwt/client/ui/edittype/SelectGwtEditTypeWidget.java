/*
 * Turns a drop-down definition into a GWT-Ext combo box backed by a two-column store of id and
 * label, using the id as the value and the label for display. In editable mode it returns the
 * combo itself. In read-only mode it disables the combo and places it in a row panel, adding a
 * hidden field with the raw data when requested. getCurrentData reads the combo only in editable
 * mode, and only after getWidget has run.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.data.SimpleStore;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

import java.util.List;

/**
 * 下拉框界面控件。
 *
 */
public class SelectGwtEditTypeWidget extends AbstractGwtEditTypeWidget {

  /**
   * Rebuilt on every getWidget call. getCurrentData reads it only in editable mode.
   */
  private ComboBox comboBox;

  public Widget getWidget() {
    SelectGwtEditTypeDefine editTypeDefine = (SelectGwtEditTypeDefine) this.editTypeDefine;

    // The editable combo is returned bare without a hidden field, set to the current data.
    if (this.editable) {
      this.comboBox = new ComboBox();

      List<String> idsList = editTypeDefine.getValueIds();
      List<String> labelsList = editTypeDefine.getValueLabels();

      // One store record per option: {id, label}
      String[][] data = new String[Math.min(idsList.size(), labelsList.size())][];
      // The record count is the shorter list's length. So three ids with two labels give two
      // options, and the third id gets none.
      for (int i = 0; i < data.length; i++) {
        data[i] = new String[] {idsList.get(i), labelsList.get(i)};
      }
      SimpleStore store = new SimpleStore(new String[] {"id", "label"}, data);

      // Set the combo box's properties
      comboBox.setStore(store);
      comboBox.setValueField("id");
      comboBox.setDisplayField("label");
      comboBox.setId(this.id);
      comboBox.setName(this.id);
      // The data is set as the value, which the combo matches against the id field rather than the
      // label.
      comboBox.setValue(this.data);
      return comboBox;
    }
    else {
      final MultiFieldPanel comboAndHiddenPanel = new MultiFieldPanel();

      this.comboBox = new ComboBox();

      List<String> idsList = editTypeDefine.getValueIds();
      List<String> labelsList = editTypeDefine.getValueLabels();

      // One store record per option: {id, label}
      String[][] datas = new String[Math.min(idsList.size(), labelsList.size())][];
      for (int i = 0; i < datas.length; i++) {
        datas[i] = new String[] {idsList.get(i), labelsList.get(i)};
      }
      SimpleStore store = new SimpleStore(new String[] {"id", "label"}, datas);

      // Set the combo box's properties
      this.comboBox.setStore(store);
      comboBox.setValueField("id");
      comboBox.setDisplayField("label");
      comboBox.setId(this.id);
      comboBox.setName(this.id);
      comboBox.setValue(this.data);
      // Disabling keeps the combo showing the option for data while blocking any change.
      comboBox.setDisabled(true);
      comboAndHiddenPanel.addToRow(this.comboBox, this.comboBox.getWidth());
      // Adds a hidden field named by the widget id that holds the unchanged data, in a column
      // taking the rest of the row.
      if (this.containHidden) {
        comboAndHiddenPanel.addToRow(new Hidden(this.id, this.data),
                                     new ColumnLayoutData(1));
      }

      return comboAndHiddenPanel;
    }
  }

  /**
   * In read-only mode this returns the initial data without asking the disabled combo.
   */
  public String getCurrentData() {
    return (this.editable ? this.comboBox.getValue() : this.data);
  }
}
