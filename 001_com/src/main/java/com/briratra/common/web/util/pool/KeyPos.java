/*
 * Keeps a shared table where pos[i] holds the boxed Integer i, for reuse by callers.
 */
package com.briratra.common.web.util.pool;

public class KeyPos {

    public static Integer pos[] = new Integer[500];

    private static int size = 500;

    static {
        for (int i = 0; i < size; i++) {
            pos[i] = new Integer(i);
        }
    }

    /**
     * The table only grows: from 500, setSize(300) is ignored, while setSize(800) rebuilds it with
     * 0 through 799.
     */
    public static void setSize(int newSize) {
        if (size > newSize) {
            return;
        }
        size = newSize;
        pos = new Integer[newSize];
        for (int i = 0; i < size; i++) {
            pos[i] = new Integer(i);
        }
    }
}
