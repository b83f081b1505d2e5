/*
 * Renders a multi-line text box holding the escaped value, sized by rows and cols (5 and 80 by
 * default). It stores that size as a string of the form rows$cols.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.TextAreaGwtEditTypeDefine;

public class TextAreaEditType extends AbstractFieldEditType {

    private int rows = 5;

    private int cols = 80;

    /** 空构造函数 */
    public TextAreaEditType() {
    }

    public TextAreaEditType(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public String getHTML(boolean editable, boolean containHidden, String id, Object value) {
        StringBuffer result = new StringBuffer();
        result.append("<textarea name=\"" + id + "\" rows=\"" + rows + "\" cols=\"" + cols + "\"");
        // readonly, unlike disabled, still lets the browser submit the content with the form.
        if (!editable) {
            result.append(" readonly");
        }
        result.append(">");
        result.append(value == null ? "" : escapeHtml(value.toString()));
        result.append("</textarea>");
        return result.toString();
    }

    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    @Override
    public void decodeFromString(String editType) {
        // Parses the text before and after the first $, so "7$40" sets rows 7 and cols 40. Any
        // failure is swallowed, and rows is assigned before cols is parsed. So "7$x" changes rows
        // but keeps the old cols, while input with no $ changes neither.
        try {
            int pos = editType.indexOf("$");
            rows = Integer.parseInt(editType.substring(0, pos));
            cols = Integer.parseInt(editType.substring(pos + 1));
        } catch (Exception e) {
            // 格式不正确时保留原值
        }
    }

    @Override
    public String encodeAsString() {
        return rows + "$" + cols;
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        // The GWT define takes cols before rows, the reverse of this class's own constructor.
        return new TextAreaGwtEditTypeDefine(cols, rows);
    }
}
