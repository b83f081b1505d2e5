package com.briratra.common.web.qlv.view.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Session;
import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVTestAction.Row;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.impl.DefaultCommandContext;

/**
 * The common view's submit, from an ajax or GWT request that carries OPER as a request attribute
 * only: it takes the add path, up to the hook before the save.
 */
public class HibernateSubmitViewCommandTest {

	@Test
	public void aSubmitWithOperAsAnAttributeAdds() throws Exception {
		TestWebApp.url();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getAttribute") && "OPER".equals(args[0]) ? "addView" : null);
		HibernateSubmitViewCommand submit = new HibernateSubmitViewCommand(null, Row.class) {
			protected ICommandResult doMoreWorkBeforeAdd(Session session, Object form, Object model) {
				return new OkErrorCommandResult(true, "add " + ((Row) model).getName());
			}
		};
		submit.setCommandContext(new DefaultCommandContext(request));
		Row row = new Row();
		row.setName("a");

		assertEquals("addView.submit", submit.getCommandAlias());
		assertEquals("add a", ((OkErrorCommandResult) submit.execute(row)).getDescription());
	}
}
