/*
 * Hook with a preScan step and a getHTML step, each taking an untyped context object.
 */
package com.briratra.common.web.taglib.table.listTable;

public interface ICustomHTML {
    void preScan(Object context);
    String getHTML(Object context);
}
