/*
 * Abstract base for plugin database tasks that only re-declares execute() from IPluginDBInitTask
 * as abstract.
 */
package com.briratra.idtv.common.web.init.database.custom;

public abstract class AbstractPluginDBInitTask implements IPluginDBInitTask {

    /**
     * 执行初始化操作<br>
     * Description:<br>
     *
     * @see com.briratra.idtv.common.web.init.database.custom.IPluginDBInitTask#execute()
     */
    public abstract void execute();

}
