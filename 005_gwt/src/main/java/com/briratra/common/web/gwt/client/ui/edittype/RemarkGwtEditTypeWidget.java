/*
 * Decorates another edit type widget by placing it horizontally beside an HTML label. The label
 * holds the remark and a red asterisk for required values. init builds the panel and getWidget
 * only returns it, so init must run first or getWidget returns null.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.HorizontalLayout;

public class RemarkGwtEditTypeWidget extends FilterGwtEditTypeWidget {
  private Widget remarkWidget;

  public RemarkGwtEditTypeWidget(IGwtEditTypeWidget realWidget) {
    super(realWidget);
  }

  public Widget getWidget() {
    return this.remarkWidget;
  }

  /**
   * Only the definition is used here: the other arguments are ignored, and the wrapped widget
   * renders itself. The cast fails unless the definition is a RemarkFilterGwtEditTypeDefine.
   */
  public void init(boolean editable, boolean containHidden, String id, String data, IGwtEditTypeDefine editTypeDefine) {
    RemarkFilterGwtEditTypeDefine remarkEditTypeDefine = (RemarkFilterGwtEditTypeDefine) editTypeDefine;
    Panel remarkPanel = new Panel();
    HorizontalLayout hLayout = new HorizontalLayout(0);
    remarkPanel.setLayout(hLayout);

    remarkPanel.add(this.realWidget.getWidget());

    Panel label = new Panel();
    // With remark "kg" and nullFlag false, the HTML becomes kg followed by the red asterisk. A
    // null remark with nullFlag true gives an empty label.
    String html = "";
    if (remarkEditTypeDefine.getRemark() != null) {
      html += remarkEditTypeDefine.getRemark();
    }
    if (!remarkEditTypeDefine.isNullFlag()) {
      html += "<font color=\"#FF0000\">*</font>";
    }
    label.setHtml(html);
    remarkPanel.add((Component) label);

    this.remarkWidget = remarkPanel;
  }
}
