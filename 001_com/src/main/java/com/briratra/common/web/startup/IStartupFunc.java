/*
 * Hook a startup class implements; execute receives the servlet context.
 */
package com.briratra.common.web.startup;

import javax.servlet.ServletContext;

/**
 * <p>Description:启动时候需要做的项目调用到此接口，层层注册</p>
 */
public interface IStartupFunc {
    public void execute(ServletContext srvc);
}
