package custom.com.ovt.common.web.util;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Test custom copy of com.briratra.common.web.util.ChangeCharsetFilter: it sets the request's
 * encoding as the packaged filter does, and a "customFilter" request attribute that shows the
 * custom copy ran.
 */
public class ChangeCharsetFilter implements Filter {

	private String encoding;

	public void init(FilterConfig filterConfig) throws ServletException {
		encoding = filterConfig.getInitParameter("encoding");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		request.setCharacterEncoding(encoding);
		request.setAttribute("customFilter", getClass().getName());
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
