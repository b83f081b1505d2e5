package custom.com.ovt.common.web.classloader;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Test custom class that holds an anonymous class; it stands for
 * com.briratra.common.web.classloader.AnonymousFilter, which has no packaged copy. The anonymous
 * class is made only in destroy, which the test does not call.
 */
public class AnonymousFilter implements Filter {
	private String encoding;

	public void init(FilterConfig filterConfig) {
		encoding = filterConfig.getInitParameter("encoding");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		request.setCharacterEncoding(encoding);
		request.setAttribute("customFilter", getClass().getName());
		chain.doFilter(request, response);
	}

	public void destroy() {
		encoding = new Object() {
			public String toString() {
				return null;
			}
		}.toString();
	}
}
