/*
 * Servlet filter that stands in for a filter named by the targetFilterClass init parameter. It
 * gets the target's class from a CustomClassInit object and forwards init, doFilter and destroy to
 * the target by reflection. The constructor creates the helper, init builds and initialises the
 * target, and the other calls do anything only once a target exists.
 */
package com.briratra.common.web.classloader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class FilterAgent
  implements Filter
{
  private Object realFilter;
  private Class realFilterClass;
  private Object initObj = null;
  
  public FilterAgent()
  {
    try
    {
      // The name lies outside the three prefixes CustomClassLoader handles itself, so the class is
      // loaded by plain parent delegation. Any failure leaves initObj null, which makes getClass
      // return null.
      this.initObj = CustomClassLoader.getInstance().loadClass("custom.com.ovt.common.web.classloader.CustomClassInit").newInstance();
    }
    catch (Exception e) {}
  }
  
  /**
   * Overloads Object.getClass() and calls the helper's public getClass(String) by reflection. It
   * returns null when there is no helper or the call fails.
   */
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
  
  public void destroy()
  {
    if (this.realFilter != null)
    {
      try
      {
        Method m = this.realFilterClass.getMethod("destroy", new Class[0]);
        m.invoke(this.realFilter, new Object[0]);
      }
      catch (Exception e) {}
      return;
    }
  }
  
  /**
   * Without a target, nothing runs here, chain.doFilter included. With one, an IOException,
   * ServletException or RuntimeException thrown by the target is unwrapped and rethrown as is. Any
   * other cause, and any reflection failure, is wrapped in a ServletException.
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException
  {
    if (this.realFilter != null) {
      try
      {
        Method m = this.realFilterClass.getMethod("doFilter", new Class[] { ServletRequest.class, ServletResponse.class, FilterChain.class });
        
        m.invoke(this.realFilter, new Object[] { request, response, chain });
      }
      catch (InvocationTargetException e)
      {
        Throwable t = e.getCause();
        if (t instanceof IOException) {
          throw (IOException)t;
        }
        if (t instanceof ServletException) {
          throw (ServletException)t;
        }
        if (t instanceof RuntimeException) {
          throw (RuntimeException)t;
        }
        throw new ServletException(t);
      }
      catch (Exception e)
      {
        throw new ServletException(e);
      }
    }
  }
  
  public void init(FilterConfig filterConfig)
    throws ServletException
  {
    // A null class from getClass makes newInstance throw, and that exception is reported as a
    // ServletException.
    String filterClass = filterConfig.getInitParameter("targetFilterClass");
    if (filterClass != null) {
      try
      {
        this.realFilterClass = getClass(filterClass);
        this.realFilter = this.realFilterClass.newInstance();
      }
      catch (Exception e)
      {
        throw new ServletException("Cannot create target filter " + filterClass, e);
      }
    }
    if (this.realFilter != null) {
      try
      {
        // Exceptions from the target's init are ignored, and the target stays in place for
        // doFilter.
        Method m = this.realFilterClass.getMethod("init", new Class[] { FilterConfig.class });
        m.invoke(this.realFilter, new Object[] { filterConfig });
      }
      catch (Exception e) {}
    }
  }
}
