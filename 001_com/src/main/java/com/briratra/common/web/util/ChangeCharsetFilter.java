/*
 * Servlet filter that sets the request character encoding before the rest of the chain reads any
 * parameters. init compiles an optional excludeUriReg pattern and reads the encoding from the
 * filter config. doFilter lets matching web service URIs pass untouched. For every other request
 * it applies the configured encoding only when the request declares none.
 */
package com.briratra.common.web.util;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ChangeCharsetFilter implements Filter{
	
	
    private static final Logger logger  = 
              Logger.getLogger(ChangeCharsetFilter.class);
    
	protected String encoding = "gbk";  
	private Pattern excludeUriReg;
	
    protected FilterConfig filterConfig = null;  
    public void destroy(){  
      this.encoding = null;  
      this.filterConfig = null;     
    }  
          
    public void doFilter(ServletRequest request,   
                           ServletResponse response,   
                              FilterChain chain)   
                                throws IOException, ServletException{  
		// The URI must contain "/ws" after its first character and match the whole pattern; with
		// no pattern configured, every request goes through the encoding step.
		if(((HttpServletRequest) request).getRequestURI().indexOf("/ws") > 0 && excludeUriReg !=null && excludeUriReg.matcher(((HttpServletRequest) request).getRequestURI()).matches()){
			// 是不需要过滤的Web Service请求
			chain.doFilter(request, response);
			return;
		}
  
      // 请求自己声明了字符集时（如GWT界面的表单提交：UTF-8）按其声明解码
      if (request.getCharacterEncoding() == null) {
          request.setCharacterEncoding(encoding);   
      }
      
      // Reading a parameter parses the body, so this must come after setCharacterEncoding, which
      // has no effect once parameters are parsed.
      logger.debug("Test Encoding "+request.getParameter("description"));
      chain.doFilter(request, response);  
    }   
          
    public void init(FilterConfig filterConfig)   
          throws ServletException {  
          this.filterConfig = filterConfig;                   
		  // The pattern is compiled once here and reused by every doFilter call.
		  excludeUriReg =filterConfig.getInitParameter("excludeUriReg")==null ? null : Pattern.compile(filterConfig.getInitParameter("excludeUriReg"));
          this.encoding = filterConfig.getInitParameter("encoding");     
    }   
          
    protected String getEncoding(){  
          return this.encoding;  
    }  
    
    public void setEncoding(String encoding){  
        this.encoding = encoding;  
  }   
}
