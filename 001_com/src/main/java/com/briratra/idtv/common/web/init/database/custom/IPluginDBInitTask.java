/*
 * Single-method contract for one step, run by execute() with no arguments and no result.
 */
package com.briratra.idtv.common.web.init.database.custom;

public interface IPluginDBInitTask {
    /**
     * 执行初始化操作
     */
    public void execute();
}
