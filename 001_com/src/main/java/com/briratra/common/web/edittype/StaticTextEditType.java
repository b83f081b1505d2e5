/*
 * Renders a read-only field as a hidden input carrying the submitted value, plus visible text,
 * using whichever data the constructor supplied. getHTML checks the sources in a fixed order: an
 * id with a label, then a pair of strings, then a map lookup of the passed value, then a map
 * lookup of a fallback when the value is null. If none applies, it emits an empty hidden input.
 * Encoding returns null and decoding does nothing.
 */
package com.briratra.common.web.edittype;

import java.util.Map;

public class StaticTextEditType extends AbstractFieldEditType{

    //私有变量
    private Long idLabel = null;                      //id在页面中的标示
    private String valueLabels = null;                //id对应的显示文本
    /**
     * The hidden input carries valueLabels1 and the page shows valueLabels2 as plain text.
     */
    private String valueLabels1 = null;
    private String valueLabels2 = null;
    private Map idValue = null;                       //id对应的值Map
    private boolean isLongKey = false;                //主键是否是Long型
    private Object whenEmptyShow = null;              //id为空时显示什么

    /**
     * 以String的形式显示其内容
     * @param valueLabels1
     * @param valueLabels2
     */
    public StaticTextEditType(String valueLabels1,String valueLabels2) {
        this.valueLabels1 = valueLabels1;
        this.valueLabels2 = valueLabels2;
    }

    /** 空构造函数 */
    public StaticTextEditType() {
    }

    /**
     * 构造StaticTextEditType
     * @param idLabels ID在页面中的标识
     * @param valueLabels 值在页面中的标识
     */
    public StaticTextEditType(Long idLabels, String valueLabels) {
        this.valueLabels = valueLabels;
        this.idLabel = idLabels;
    }

    /**
     * 以Map的形式显示其内容，显示时以id在idValue中对应的值为显示文本
     *
     * @param idValue id对应的值Map
     * @param isLongKey 主键是否是Long型
     * @param whenEmptyShow id为空时显示什么
     */
    public StaticTextEditType(Map idValue, boolean isLongKey, Object whenEmptyShow) {
        this.idValue = idValue;
        this.isLongKey = isLongKey;
        this.whenEmptyShow = whenEmptyShow;
    }


    public String getHTML(boolean editable, boolean containHidden, String id, Object value) {

        // 以隐藏域保存ID，并显示对应的文本

        StringBuilder result = new StringBuilder();

        //当表现形式为String时，且无其它逻辑干扰
        if(idLabel != null) {
            // Checked first, so an idLabel set by the constructor wins over every other source and
            // the value argument is ignored.
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
                    + (idLabel == null ? "" : idLabel.toString()) + "\"/>");
            result.append(valueLabels);
        }
        //当以String形式显示，且有其它逻辑干扰
        else if(valueLabels1 != null) {
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
                    + (valueLabels1 == null ? "" : valueLabels1 ) + "\"/>");
            result.append(valueLabels2);
        }

        //当表现形式为map时，且无其它逻辑干扰
        else if(value != null) {
            // Reached only when neither label pair was given. With isLongKey the value is parsed
            // from its string form, so the map needs Long keys: value "12" looks up 12L. Otherwise
            // the value must be a String or the cast throws ClassCastException. A missing key
            // appends the text null.
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
                    + (value == null ? "" : escapeHtml(value.toString())) + "\"/>");
            if(isLongKey) {
                result.append(idValue.get(new Long(value.toString())));
            }
            else {
                result.append(idValue.get((String)value));
            }
        }

        //当表现形式为map，有其它逻辑干扰
        else if(idLabel != null && valueLabels1 != null || whenEmptyShow != null) {
            // Here value is null, so whenEmptyShow serves as both the hidden value and the map
            // key, and it must be a Long when isLongKey is true.
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
                    + (whenEmptyShow == null ? "" : escapeHtml(whenEmptyShow.toString())) + "\"/>");
            if(isLongKey) {
                result.append(idValue.get((Long)whenEmptyShow));
            }
            else {
                result.append(idValue.get((String)whenEmptyShow));
            }
        }

        //表现形式异常
        else {
            result.append("<input type=\"hidden\" name=\"" + id + "\" value=\"" + "" + "\"/>");
        }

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

    public String encodeAsString() {
        return null;
    }

    public void decodeFromString(String editType) {
    }
}
