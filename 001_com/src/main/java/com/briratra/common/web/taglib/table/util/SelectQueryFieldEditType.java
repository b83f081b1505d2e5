package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.SelectGwtEditTypeDefine;
import com.briratra.common.web.taglib.query.QEditTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a query field as an HTML select, sized when a size is set, and reports a GWT select
 * definition built from the instance's lists. The row-based getHTML uses the instance lists and
 * the inherited size. The name-based getHTML ignores them and builds options on each call from the
 * edit-type data's name-value provider or its "item" children, with size 1 and maxLength 30 when
 * they are missing or not numeric.
 */
public class SelectQueryFieldEditType extends QueryFieldEditType {
    private List<String> values;
    private List<String> names;
    private int num;

    public SelectQueryFieldEditType() {
        values = new ArrayList<String>();
        names = new ArrayList<String>();
    }

    public SelectQueryFieldEditType(int size, List<String> values, List<String> names) {
        super();
        // size is an inherited field; the row-based getHTML writes it only when it is greater than
        // 0.
        this.size = size;
        this.values = values;
        this.names = names;
        // The option count is the shorter of the two lists, so rendering never indexes past either
        // one; for example, 3 names and 2 values give 2 options.
        this.num = (names.size() < values.size()) ? names.size() : values.size();
    }

    public void setData(List<String> names, List<String> values) {
        this.names = names;
        this.values = values;
        this.num = (names.size() < values.size()) ? names.size() : values.size();
    }

    /**
     * Appends to both lists. These are ArrayLists with the default constructor, and otherwise the
     * caller's lists, which must then accept add.
     */
    public void addItem(String name, String value) {
        this.names.add(name);
        this.values.add(value);
        this.num++;
    }

    public void clear() {
        this.names.clear();
        this.values.clear();
        this.num = 0;
    }

    /**
     * Uses the field-based options, and names the select "value"+row so it lines up with the row
     * parameters QuerySubmitAction reads.
     */
    public String getHTML(int row, String value) {
        String result = "<select name=\"value" + row + "\" ";
        if (size > 0) {
            result += "size=\"" + size + "\" ";
        }
        result += ">";
        for (int i = 0; i < this.num; i++) {
            result += "<option value=\"" + values.get(i) + "\"";
            if (value != null && values.get(i) != null && values.get(i).equals(value)) {
                result += " selected";
            }
            result += ">" + names.get(i) + "</option>";
        }
        result += "</select>";
        return result;
    }

    @Override
    public String getHTML(String name, String value) {
        String def = "";
        // The local size and lists shadow the fields, so this overload depends only on
        // editTypeData.
        int size = 1;
        List<String> values = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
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
            try {
                size = Integer.parseInt(this.getPropValue(editTypeData, "size"));
            } catch (Exception ex) {
                size = 1;
            }
            try {
                // Writes the inherited maxLength field, not a local. A missing or non-numeric
                // value falls back to 30.
                maxLength = Integer.parseInt(this.getPropValue(editTypeData, "maxLength"));
            } catch (Exception ex) {
                maxLength = 30;
            }

            INameValuesPairProvider pairProvider = getNameValuesPair(editTypeData);
            if (pairProvider != null) {
                for (int i = 0; i < pairProvider.getSize(); i++) {
                    values.add(pairProvider.getValue(i));
                    names.add(pairProvider.getName(i));
                }
                // The count comes from the provider's size, because items from a provider are
                // never skipped.
                num = pairProvider.getSize();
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

        if (value == null)
            value = def;
        String result = "<select name=\"" + name + "\" ";
        if (size > 0) {
            result += "size=\"" + size + "\" ";
        }
        result += ">";
        for (int i = 0; i < num; i++) {
            result += "<option value=\"" + values.get(i) + "\"";
            // Only an exact string match is marked selected. With no match, the browser's usual
            // first-option choice applies to a single select.
            if (value != null && values.get(i) != null && values.get(i).equals(value)) {
                result += " selected";
            }
            result += ">" + names.get(i) + "</option>";
        }
        result += "</select>";
        return result;
    }

    @Override
    public IGwtEditTypeDefine adaptToGwtEditType() {
        // Hands over the instance lists, filled by a constructor, setData or addItem, not the ones
        // built inside getHTML(String, String).
        return new SelectGwtEditTypeDefine(values, names);
    }

}
