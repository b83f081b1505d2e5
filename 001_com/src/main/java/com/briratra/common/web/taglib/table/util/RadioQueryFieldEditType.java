/*
 * Renders a query field as a set of HTML radio inputs and reports a plain input definition for the
 * GWT side. The row-based getHTML uses the instance's own value list. The name-based getHTML
 * ignores that list and, on each call, builds options from the edit-type data's value-list
 * provider or from its "item" children, with a default value.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.taglib.query.QEditTypeData;

import java.util.LinkedList;
import java.util.List;

public class RadioQueryFieldEditType extends QueryFieldEditType {
    private List<String> values;
    /**
     * Item count used by the row-based getHTML instead of values.size(). Every mutator here
     * updates it together with values.
     */
    private int num;

    public RadioQueryFieldEditType() {
        values = new LinkedList<String>();
    }

    /**
     * Stores the given list itself, so num is fixed at the list's size now and won't follow items
     * the caller adds to that list later.
     */
    public RadioQueryFieldEditType(List<String> values) {
        super();
        this.values = values;
        this.num = values.size();
    }

    public void setData(List<String> values) {
        this.values = values;
        this.num = values.size();
    }

    public void addItem(String value) {
        this.values.add(value);
        this.num++;
    }

    public void clear() {
        this.values.clear();
        this.num = 0;
    }

    /**
     * Writes one radio per item, all named "value"+row, with no labels, and checks those equal to
     * value. For example, row 2 with values [a, b] and value "b" gives two inputs named value2
     * with the second checked.
     */
    public String getHTML(int row, String value) {
        String result = "";
        for (int i = 0; i < this.num; i++) {
            result += "<input name=\"value" + row + "\" type=\"radio\" value=\"" + values.get(i) + "\"";
            if (value != null && values.get(i) != null && values.get(i).equals(value)) {
                result += " checked";
            }
            result += ">";
        }
        return result;
    }

    @Override
    public String getHTML(String name, String value) {
        String def = "";
        // These locals shadow the fields, so items set through setData or addItem play no part in
        // this overload.
        List<String> values = new LinkedList<String>();
        List<String> names = new LinkedList<String>();
        int num = 0;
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

            IValueListProvider valueList = this.getValueList(editTypeData);
            if (valueList != null) {
                // A value-list provider gives no separate labels, so each value is also shown as
                // its own label.
                for (int i = 0; i < valueList.getSize(); i++) {
                    values.add(valueList.getValue(i));
                    names.add(valueList.getValue(i));
                    num++;
                }
            } else {
                List<QEditTypeData> itemList = editTypeData.getChild("item");
                if (itemList != null) {
                    for (int i = 0; i < itemList.size(); i++) {
                        QEditTypeData itemData = itemList.get(i);
                        // An exception while reading or casting an item's props is swallowed, and
                        // num is not incremented for that item.
                        try {
                            Object valueStr = itemData.getProp("value");
                            Object nameStr = itemData.getProp("name");
                            values.add((String) valueStr);
                            names.add((String) nameStr);
                            num++;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // With no current value, the configured default is used, and that default is never null.
        if (value == null)
            value = def;
        String result = "";
        for (int i = 0; i < num; i++) {
            result += "<input name=\"" + name + "\" type=\"radio\" value=\"" + values.get(i) + "\"";
            // An empty value checks the first radio even without a match; for example, values [x,
            // y] with no default and a null value checks x.
            if (i == 0 && value.equals("")) {
                result += " checked";
            }
            if (value != null && values.get(i) != null && values.get(i).equals(value)) {
                result += " checked";
            }
            result += ">" + names.get(i);
        }
        return result;
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        return new InputGwtEditTypeDefine();
    }
}
