/*
 * Shows a file input when editable; otherwise it shows the initial data as escaped text, plus a
 * hidden field if containHidden is set. When the define names a form field id, the editable input
 * is paired with a hidden field of that name carrying the initial data.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

public class FileUploadGwtEditTypeWidget extends AbstractGwtEditTypeWidget {

	private TextField textField;
	
	public Widget getWidget() {
		FileUploadGwtEditTypeDefine editTypeDefine = (FileUploadGwtEditTypeDefine) this.editTypeDefine;

		if (editable) {
			textField = new TextField();
			textField.setMaxLength(editTypeDefine.getMaxLength());
			textField.setWidth(editTypeDefine.getWidth());
			// Setting the input type to file makes the browser render a file chooser for this
			// field.
			textField.setInputType("file");
			textField.setValue(data);
			textField.setId(id);
			textField.setName(id);
			String formFieldId=editTypeDefine.getFormFieldId();
			if (formFieldId == null) {
				return textField;
			} else {
				MultiFieldPanel textAndHiddenPanel = new MultiFieldPanel();
				textAndHiddenPanel.add(textField);
				textAndHiddenPanel.add(new Hidden(formFieldId, data));
				return textAndHiddenPanel;
			}

		} else {
			// 创建一个多字段面板
			MultiFieldPanel labelAndHiddenPanel = new MultiFieldPanel();

			// 添加可视标签到多字段面板
			Panel label = new Panel();
			// Data is escaped because setHtml renders markup; e.g. "<a>" is shown as &lt;a&gt;.
			label.setHtml(escapeHtml(data));
			labelAndHiddenPanel.addToRow(label, label.getWidth());
			
			// 如果包含隐藏字段，同时添加隐藏字段到多字段面板
			if (containHidden) {
				labelAndHiddenPanel.addToRow(new Hidden(id, data),
						new ColumnLayoutData(1));
			}
			
			return labelAndHiddenPanel;
		}

	}

	public String getCurrentData() {
		// textField is set only by an editable getWidget call, so read-only widgets, or ones not
		// yet shown, return the initial data.
		return textField == null ? data : textField.getText();
	}

	/**
	 * Replaces the five HTML-special characters with entities and keeps null as null; for example
	 * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
