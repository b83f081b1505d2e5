/*
 * Wraps a servlet request so that extra parameters and attributes supplied as maps appear
 * alongside the real ones. Single-value lookups check the wrapped request first and fall back to
 * the maps, while getParameterMap lets the extra parameters override. The maps are stored by
 * reference, so later changes to them show through, and both must be non-null before any lookup
 * that reaches them.
 */
package com.briratra.common.web.rights.struts.action;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class WritableHttpServletRequest extends HttpServletRequestWrapper{
	/**
	 * 将要写入Request的参数和属性集合
	 */
	private Map attributes;
	/**
	 * Values are cast to String on read, so each entry must hold a single String, not an array.
	 */
	private Map parameters;
	/**
	 * 原来的request的引用，主要用来取得原来request中不包含在本wrapper中的参数和属性
	 */
	private HttpServletRequest originalRequest;
	
	/**
	 * 构造函数
	 * @param request 要被包装的HttpServletRequest对象
	 * @param attributes 将要写入本wrapper的request的属性
	 * @param parameters 将要写入本wrapper的request的参数
	 */
	public WritableHttpServletRequest (HttpServletRequest request,Map attributes, Map parameters) {
		super(request);
		this.attributes = attributes;
		this.parameters = parameters;
		originalRequest = request;	
	    }
	
	/**
	 * 取得指定key的参数值，如果原来request里存在就使用原来request的，
	 * 如果原来request里不存在就使用wrapper里的
	 * @param name 参数key
	 * @return　参数指定key对应的value
	 */
	public String getParameter(String name) {
	    // A parameter the real request has takes precedence; the map is consulted only when the
	    // real value is null.
	    if (originalRequest.getParameter(name) != null)  
	      return originalRequest.getParameter(name);
	    else return (String)parameters.get(name);
	  }

	/**
	 * 取得指定key的参数值数组，如果原来request里存在就使用原来request的，
	 * 如果原来request里不存在就使用wrapper里的
	 * @param name 参数key
	 * @return　参数指定key对应的value数组
	 */
	public String[] getParameterValues(String name) {
	    if (originalRequest.getParameterValues(name) != null)
	      return originalRequest.getParameterValues(name);
	    String value = (String)parameters.get(name);
	    // Wraps the single extra value in an array: with no real "x" and extra {"x":"1"}, the
	    // result is {"1"}.
	    return value == null ? null : new String[]{value};
	  }
	
	/**
	 * 取得参数map，把原来request里的和wrapper里的集合在一起。如果
	 * 原来request和wrapper里有相同的key，最后结果里使用wrapper里的。
	 * @return　包含原来request和wrapper中所有参数的集合 
	 */
	  public Map getParameterMap() {
	    // Here the extra values replace real ones: real a=["1"] and extra a="2" give a=["2"],
	    // while getParameter("a") still returns "1".
	    Map temp = new HashMap(originalRequest.getParameterMap());
	    for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
	      Map.Entry entry = (Map.Entry) it.next();
	      temp.put(entry.getKey(), new String[]{(String) entry.getValue()});
	    }
	    return temp;
	  }

	  /**
	   * 取得参数map的key的枚举量。把原来request里的和wrapper里的集合在一起。
	   * @return key的枚举量
	   */
	  public Enumeration getParameterNames() {
	    Map temp = new HashMap(originalRequest.getParameterMap());
	    // Merging into one HashMap keeps each name once, even when both sources have it.
	    temp.putAll(parameters);
	    final Iterator iterator = temp.keySet().iterator();
	    return new Enumeration(){
	      public boolean hasMoreElements(){
		return iterator.hasNext(); 
	      }
	      
	      public Object nextElement(){
		return iterator.next(); 
	      }
	  };	  
	  }   
	  
	  /**
	   * 取得指定key的属性值，如果原来request里存在就使用原来request的，
	   * 如果原来request里不存在就使用wrapper里的
	   * @param name 属性key
	   * @return　属性指定key对应的value
	   */
	  public Object getAttribute(String name) {
	    // A real attribute whose value is null falls through to the extra map.
	    if (originalRequest.getAttribute(name) != null)  
	      return originalRequest.getAttribute(name);
	    else return attributes.get(name);
	  }

	  /**
	   * 取得属性map的key的枚举量。把原来request里的和wrapper里的集合在一起。
	   * @return key的枚举量
	   */
	  public Enumeration getAttributeNames() {
	    // Yields every real name first, then every extra name; a name present in both sources is
	    // returned twice.
	    final Enumeration requestAttributes = originalRequest.getAttributeNames();
	    final Iterator iterator = attributes.keySet().iterator();
	    return new Enumeration() {
	      public boolean hasMoreElements() {
		if (requestAttributes.hasMoreElements()) return true;
		else if (iterator.hasNext()) return true;
		else return false;
	      }

	      public Object nextElement() {
		if (requestAttributes.hasMoreElements())
		  return requestAttributes.nextElement();
		else return iterator.next();
	      }
	    };
	  }
	  public void removeAttribute(String name) {
	    // Removes from both sources; otherwise getAttribute would fall back to the extra value
	    // once the real one is gone.
	    originalRequest.removeAttribute(name);
	    attributes.remove(name);
	  }

}
