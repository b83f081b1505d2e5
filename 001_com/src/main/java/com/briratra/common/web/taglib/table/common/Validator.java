/*
 * Checks a table data model and reports the outcome as a string.
 */
package com.briratra.common.web.taglib.table.common;

public interface Validator {
    public String check(TableDataModel dataModel);
}
