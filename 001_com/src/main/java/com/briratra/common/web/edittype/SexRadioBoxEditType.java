/*
 * Renders two radio buttons that share the constructor's name, with values 1 and 2 and fixed
 * labels, checking the one equal to the given value. It has no string form or GWT define: encoding
 * and adaptation return null and decoding does nothing.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

public class SexRadioBoxEditType extends AbstractFieldEditType {

    private String name = null;

    /**
     * 指定要创建单选框的fieldName
     * @param name
     */
    public SexRadioBoxEditType(String name) {
        this.name = name;
    }

    @Override
    public String getHTML(boolean editable, boolean containHidden, String id, Object value) {
        StringBuffer result = new StringBuffer();
        result.append("<input type='radio' name='" + name + "' value='1' ");
        // The value is parsed as a Long through its string form, so "1" or a Long 1 checks this
        // button, and a non-numeric value throws NumberFormatException. The id and editable
        // arguments are not used.
        if(value != null && (new Long(value.toString())).intValue() == 1) {
            result.append("checked/>");
        }
        else {
            result.append("/>");
        }
        result.append("男");
        result.append("<input type='radio' name='" + name + "' value='2' ");
        if(value != null && (new Long(value.toString())).intValue() == 2) {
            result.append("checked/>");
        }
        else {
            result.append("/>");
        }
        result.append("女");
        return result.toString();
    }

    @Override
    public String encodeAsString() {
        return null;
    }

    @Override
    public void decodeFromString(String editType) {
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        return null;
    }

}
