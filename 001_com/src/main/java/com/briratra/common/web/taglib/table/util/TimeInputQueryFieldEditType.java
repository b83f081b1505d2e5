/*
 * Renders a query field as an HTML text input that opens WdatePicker on focus with an
 * hours-minutes-seconds format, and reports a plain input definition for the GWT side. The default
 * value, size and maxLength come from the edit-type data, and size and maxLength fall back to 30
 * when they are missing or not numeric.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

public class TimeInputQueryFieldEditType extends QueryFieldEditType {

    public TimeInputQueryFieldEditType() {
    }

    @Override
    public String getHTML(String name, String value) {
        String def = "";
        // These locals shadow any inherited size and maxLength, so only editTypeData changes them.
        int size = 30;
        int maxLength = 30;
        if (editTypeData != null) {
            try {
                Object defaultValue = this.getPropValue(editTypeData, "default");
                if (defaultValue != null) {
                    def = (String) defaultValue;
                }
            } catch (Exception ex) {
                def = "";
            }
            if (def == null) {
                def = "";
            }

            try {
                size = Integer.parseInt(this.getPropValue(editTypeData, "size"));
            } catch (Exception ex) {
                size = 30;
            }
            try {
                maxLength = Integer.parseInt(this.getPropValue(editTypeData, "maxLength"));
            } catch (Exception ex) {
                maxLength = 30;
            }
        }

        // With no current value, the default is used. The default is never null, so
        // escapeAttribute always gets a string.
        if (value == null)
            value = def;
        // Only the value is escaped. The name and picker options are written as given.
        String result = "<input name=\"" + name + "\" type=\"text\" "
                + "onfocus=\"WdatePicker({dateFmt:'H:mm:ss',qsEnabled:false})\" value=\"" + escapeAttribute(value)
                + "\" ";
        if (size > 0) {
            result += "size=\"" + size + "\" ";
        }
        // A maxLength of 0 or less leaves the attribute out, so the input has no length limit.
        if (maxLength > 0) {
            result += "maxlength=\"" + maxLength + "\" ";
        }
        result += ">";
        return result;
    }

    /**
     * Replaces &, <, >, " and ' with entities so the text can sit inside a double-quoted
     * attribute; for example, a"b becomes a&quot;b. A null text throws NullPointerException.
     */
    private static String escapeAttribute(String text) {
        // The length is only a starting capacity, because entities make the result longer.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        return new InputGwtEditTypeDefine();
    }
}
