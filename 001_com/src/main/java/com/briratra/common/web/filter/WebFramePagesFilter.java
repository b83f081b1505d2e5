package com.briratra.common.web.filter;

import com.briratra.common.web.util.ChangeCharsetFilter;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 过滤对/common/目录的访问：
 * 若/common_extends/下存在对应的资源，则将/common/<resource>的访问重定向到/common_extends/<resource>
 *
 */
public class WebFramePagesFilter implements Filter {
	// original URI -> redirect target (context path + /common_extends/ path)
	private Map<String, String> replaceResources = new Hashtable<String, String>();
	// URIs known to have no /common_extends/ counterpart
	private Map<String, String> noReplaceResources = new Hashtable<String, String>();
	/**
	 * The logger is registered under ChangeCharsetFilter's name. This filter writes nothing to it.
	 */
	private static final Logger logger = Logger.getLogger(ChangeCharsetFilter.class);
	protected FilterConfig filterConfig = null;

	/**
	 * Take this filter out of service.
	 */
	public void destroy() {
		this.filterConfig = null;
	}

	/**
	 * Redirect requests for /common/ resources to /common_extends/ when an overriding file exists
	 * @param request The servlet request we are processing
	 * @param response The servlet response we are creating
	 * @param chain The filter chain we are processing
	 *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet error occurs
	 */
	public void doFilter(ServletRequest request,
						ServletResponse response,
						FilterChain chain)
	throws IOException, ServletException {
		//如果请求路径不包括common不进行转向  
		//获取请求的URI  
		String uri = ((HttpServletRequest)request).getRequestURI();
		// Strip the context path so the cache keys and the /common_extends/ path are
		// context-relative; "/app/common/x.js" becomes "/common/x.js".
		uri = uri.substring(((HttpServletRequest)request).getContextPath().length());
		// Action requests ending in .do are never redirected, even when they sit under /common/.
		if(uri.endsWith(".do")) {
			chain.doFilter(request, response);
			return;
		}
		
		// Only URIs containing /common/ are checked; replace() swaps every occurrence, so
		// "/common/a/common/b" maps to "/common_extends/a/common_extends/b".
		if(uri.indexOf("/common/")>=0) {
			// Negative cache: a URI once found without an override is never checked on disk again,
			// so a file added later under /common_extends/ needs a restart to take effect.
			if(this.noReplaceResources.containsKey(uri)) {
				chain.doFilter(request, response);
				return;
			}
			// Positive cache hit: redirect and keep the original query string so parameters are
			// not lost.
			if(this.replaceResources.containsKey(uri)) {
				if(((HttpServletRequest)request).getQueryString() != null && ! ((HttpServletRequest)request).getQueryString().equals(""))
					((HttpServletResponse)response).sendRedirect(this.replaceResources.get(uri) + "?" + ((HttpServletRequest)request).getQueryString());
				else
					((HttpServletResponse)response).sendRedirect(this.replaceResources.get(uri));
			} else {
				// Resolve the override on disk; this lookup runs only on the first request for
				// each URI.
				String realFile = filterConfig.getServletContext().getRealPath(uri.replace("/common/", "/common_extends/"));
				File file = new File(realFile);
				if(file.exists()) {
					// The redirect target needs the context path added back, since the browser
					// resolves it as an absolute path.
					String realURI = ((HttpServletRequest)request).getContextPath() + uri.replace("/common/", "/common_extends/");
					this.replaceResources.put(uri, realURI);
					if(((HttpServletRequest)request).getQueryString() != null && ! ((HttpServletRequest)request).getQueryString().equals(""))
						((HttpServletResponse)response).sendRedirect(realURI+"?"+ ((HttpServletRequest)request).getQueryString());
					else
						((HttpServletResponse)response).sendRedirect(realURI);
				} else {
					// The value is unused; only the key matters for the negative cache.
					this.noReplaceResources.put(uri, uri);
					chain.doFilter(request, response);
					return;
				}
			}
			return;
		}  
	
		// Reached only for URIs outside /common/.
		chain.doFilter(request, response);
	}

	/**
	 * Place this filter into service.
	 * @param filterConfig The filter configuration object
	 */
	public void init(FilterConfig filterConfig)
	throws ServletException {
		this.filterConfig = filterConfig;
	}
}
