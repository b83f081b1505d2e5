/*
 * Sets the character encoding of every incoming request, then passes the request down the filter
 * chain. init reads the optional "encoding" init parameter, and doFilter applies it, or GBK when
 * the parameter is absent, to each request.
 */
package com.briratra.common.monitor.alarm.common;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

 public class EncodingFilter implements Filter{
  
   protected FilterConfig config;
   private String targetEncoding = "GBK";
   
   public void destroy(){
     this.config =null;
   }
   public void doFilter(ServletRequest sreq,ServletResponse sres,FilterChain chain)throws IOException, ServletException{
     HttpServletRequest request = (HttpServletRequest)sreq;
  
     // This has effect only if it runs before anything reads request parameters or the body, so
     // the filter must come ahead of code that reads them.
     request.setCharacterEncoding(targetEncoding);
     chain.doFilter(sreq, sres);
   }
   
   public void init(FilterConfig config)throws ServletException{
     this.config = config;
    String encoding = config.getInitParameter("encoding");
    // keep the default when no encoding is configured
    if (encoding != null)
      targetEncoding = encoding;
   }

 }
