/*
 * Servlet that forwards init, service and destroy by reflection to a servlet named by the
 * targetServletClass init parameter, whose class comes from a CustomClassInit object. It falls
 * back to HttpServlet's own behaviour when there is no target or a forwarded call throws. Unlike
 * FilterAgent, a failure to create the target is only logged, and the agent then acts as a plain
 * HttpServlet.
 */
package com.briratra.common.web.classloader;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class HttpServletAgent
  extends HttpServlet
{
  private static Logger logger = Logger.getLogger(HttpServletAgent.class);
  private Object realServlet;
  private Class realServletClass;
  private Object initObj = null;
  
  public HttpServletAgent()
  {
    try
    {
      // Failure is logged and leaves initObj null, so getClass returns null and
      // init(ServletConfig) can create no target.
      this.initObj = CustomClassLoader.getInstance().loadClass("custom.com.ovt.common.web.classloader.CustomClassInit").newInstance();
    }
    catch (Exception e)
    {
      logger.error("", e);
    }
  }
  
  public Class<?> getClass(String className)
  {
    if (this.initObj == null) {
      return null;
    }
    try
    {
      Method m = this.initObj.getClass().getMethod("getClass", new Class[] { String.class });
      return (Class)m.invoke(this.initObj, new Object[] { className });
    }
    catch (Exception e) {}
    return null;
  }
  
  protected void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    super.service(request, response);
  }
  
  /**
   * When the target throws, the stack trace is printed and HttpServlet's own dispatch runs on the
   * same request. That dispatch reaches doGet, doPost and the rest, none of which this class
   * overrides.
   */
  public void service(ServletRequest request, ServletResponse response)
    throws ServletException, IOException
  {
    if (this.realServlet != null) {
      try
      {
        Method m = this.realServletClass.getMethod("service", new Class[] { ServletRequest.class, ServletResponse.class });
        m.invoke(this.realServlet, new Object[] { request, response });
      }
      catch (Exception e)
      {
        e.printStackTrace();
        super.service(request, response);
      }
    } else {
      super.service(request, response);
    }
  }
  
  public void destroy()
  {
    if (this.realServlet != null) {
      try
      {
        Method m = this.realServletClass.getMethod("destroy", new Class[0]);
        m.invoke(this.realServlet, new Object[0]);
      }
      catch (Exception e)
      {
        super.destroy();
      }
    } else {
      super.destroy();
    }
  }
  
  public void init()
    throws ServletException
  {
    if (this.realServlet != null) {
      try
      {
        Method m = this.realServletClass.getMethod("init", new Class[0]);
        m.invoke(this.realServlet, new Object[0]);
      }
      catch (Exception e)
      {
        super.init();
      }
    } else {
      super.init();
    }
  }
  
  /**
   * If the target's init(ServletConfig) throws, super.init(config) stores the config and calls
   * init(). With realServlet set, that init() then tries the target's no-arg init. With no target,
   * the chain ends in GenericServlet's empty init().
   */
  public void init(ServletConfig config)
    throws ServletException
  {
    String className = config.getInitParameter("targetServletClass");
    if (className != null) {
      try
      {
        this.realServletClass = getClass(className);
        this.realServlet = this.realServletClass.newInstance();
      }
      catch (Exception e)
      {
        logger.error("Cannot create target servlet " + className, e);
      }
    }
    if (this.realServlet != null) {
      try
      {
        Method m = this.realServletClass.getMethod("init", new Class[] { ServletConfig.class });
        m.invoke(this.realServlet, new Object[] { config });
      }
      catch (Exception e)
      {
        logger.error("", e);
        super.init(config);
      }
    } else {
      super.init(config);
    }
  }
}
