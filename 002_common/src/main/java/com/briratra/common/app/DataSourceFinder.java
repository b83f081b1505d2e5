/*
 * Looks up the "dbSource" DataSource bean in the Spring XML file applicationContext.xml on the
 * classpath. Every call builds a new bean factory. main is a manual check: it calls a stored
 * procedure through StoredProc with six input values and one integer output, and prints the result
 * twice.
 */
package com.briratra.common.app;

import java.sql.Types;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class DataSourceFinder {

	public static DataSource findDataSource() {
		Resource res = new ClassPathResource("applicationContext.xml");
		if (res == null) {
			res = new ClassPathResource("spring-config.xml");
		}

		if (res == null) {
			return null;
		}

		// Each call parses the XML again and creates a new factory, so each returned DataSource
		// comes from a separate factory.
		BeanFactory factory = new XmlBeanFactory(res);
		return (DataSource) factory.getBean("dbSource");
	}

	public static void main(String[] args) {
		DataSource ds = findDataSource();
		StoredProc sp = new StoredProc(ds, "PERSONAL_MANAGE.CRBT_OPEN_ACCOUNT");
		sp.addInParam("P_ACCOUNTID", Types.VARCHAR);
		sp.addInParam("P_USER_PWD", Types.VARCHAR);
		sp.addInParam("P_SERV_TYPE", Types.INTEGER);
		sp.addInParam("P_INFLAG", Types.INTEGER);
		sp.addInParam("P_CHARGEFLAG", Types.INTEGER);
		sp.addInParam("P_SOURCE_TYPE", Types.INTEGER);
		sp.setParamValue("P_ACCOUNTID", "aaaa");
		sp.setParamValue("P_USER_PWD", "123");
		sp.setParamValue("P_SERV_TYPE", 1);
		sp.setParamValue("P_INFLAG", 1);
		sp.setParamValue("P_CHARGEFLAG", 1);
		sp.setParamValue("P_SOURCE_TYPE", 1);
		sp.addOutParam("P_RESULT", Types.INTEGER);
		// execute returns the output parameters keyed by name, and P_RESULT is read back as an
		// Integer. The second call reuses the same StoredProc and input values.
		Map map = sp.execute();
		int resultDesc = (Integer) map.get("P_RESULT");
		System.out.println(resultDesc);

		map = sp.execute();
		resultDesc = (Integer) map.get("P_RESULT");
		System.out.println(resultDesc);
	}
}
