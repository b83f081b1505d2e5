/*
 * Renders a drop-down list from two parallel lists, option ids and option labels, matched by
 * index. It also turns that definition into a compact string, back again, and into a GWT-side
 * define object. The two lists are the state shared by getHTML, encodeAsString, decodeFromString
 * and adaptToGwtEditType. They must keep equal lengths for the index pairing to hold.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.SelectGwtEditTypeDefine;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 用于完成下拉框相关操作。
 */

public class SelectEditType extends AbstractFieldEditType {
    
    /**
     * Option values, paired by index with valueLabels; the list constructor and the setters store
     * the caller's list references directly instead of copying them.
     */
    private List<String> valueIds = new LinkedList<String>();

    private List<String> valueLabels = new LinkedList<String>();

    /**
     * 创建指定条目列表的下拉框，此处约定valueIds和valueLabels应包含相同数量的数据，
     * 显示时以valueLabels为条目名称，以valueIds为条目ID
     * 
     * @param valueIds
     * @param valueLabels
     */
    public SelectEditType(List<String> valueIds, List<String> valueLabels) {
        this.valueIds = valueIds;
        this.valueLabels = valueLabels;
    }

    /** 空构造函数 */
    public SelectEditType() {
    }

    /**
     * Copies the array elements into the already initialised lists; if the lengths differ it
     * returns early and both lists stay empty, which renders a select with no options.
     */
    public SelectEditType(String[] valueIds, String[] valueLabels) {
        if (valueIds.length != valueLabels.length) {
            // 数量不一致时不添加任何条目
            return;
        }
        for (int i = 0; i < valueIds.length; i++) {
            this.valueIds.add(valueIds[i]);
            this.valueLabels.add(valueLabels[i]);
        }
    }

    public String getHTML(boolean editable, boolean containHidden, String id, Object value) {
        // 在页面中创建下拉框菜单
        StringBuffer result = new StringBuffer();
        String dis = "";
        if (!editable) {
            dis += "disabled";
            // A disabled select is not submitted with a form, so the value travels in a hidden
            // input under the real name while the visible select gets a suffixed name. With a null
            // value the hidden input takes the first id, so at least one id is needed then.
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
                    + escapeHtml(value == null ? valueIds.get(0) : value.toString()) + "\"/>");
            result.append("<select name=\"" + id + "_AAAA" + "\"" + " " + dis + ">");
        }
        if (editable) {
            result.append("<select name=\"" + id + "\"" + " " + dis + ">");
        }
        for (int i = 0; i < valueIds.size(); i++) {
            result.append("<option value=\"");
            result.append(valueIds.get(i));
            result.append("\"");
            // Matching uses the value's string form, so a Long value 3 selects the option whose id
            // is "3".
            if (value != null && valueIds.get(i).equals(value.toString())) {
                result.append(" selected=\"selected\"");
            }
            result.append(">");
            result.append(valueLabels.get(i));
            result.append("</option>");
        }
        result.append("</select>");
        return result.toString();
    }

    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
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

    public List<String> getValueIds() {
        return valueIds;
    }

    public void setValueIds(List<String> valueIds) {
        this.valueIds = valueIds;
    }

    public List<String> getValueLabels() {
        return valueLabels;
    }

    public void setValueLabels(List<String> valueLabels) {
        this.valueLabels = valueLabels;
    }

    /**
     * 序列化编辑类型为字符串
     */
    public String encodeAsString() {
        // Each id is followed by a comma, then comes $, then each label followed by a comma: ids
        // [a, b] with labels [X, Y] give a,b,$X,Y,.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < valueIds.size(); i++) {
            result.append(valueIds.get(i).toString() + ",");
        }
        result.append("$");
        for (int i = 0; i < valueLabels.size(); i++) {
            result.append(valueLabels.get(i).toString() + ",");
        }
        return result.toString();
    }

    /** 从序列化字符串中解析下拉框编辑类型 */
    public void decodeFromString(String editType) {
        // Splits on $ into the id part and the label part, then splits each part on commas;
        // StringTokenizer skips empty tokens, so trailing commas add no entries, and fresh lists
        // replace the old ones instead of being appended to.
        StringTokenizer tokens = new StringTokenizer(editType, "$");
        while (tokens.hasMoreTokens()) {
            valueIds = new LinkedList<String>();
            String temp = tokens.nextToken();
            StringTokenizer tokens2 = new StringTokenizer(temp, ",");
            while (tokens2.hasMoreTokens()) {
                valueIds.add(tokens2.nextToken());
            }

            valueLabels = new LinkedList<String>();
            temp = tokens.nextToken();
            tokens2 = new StringTokenizer(temp, ",");
            while (tokens2.hasMoreTokens()) {
                valueLabels.add(tokens2.nextToken());
            }
        }
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        return new SelectGwtEditTypeDefine(valueIds, valueLabels);
    }
}
