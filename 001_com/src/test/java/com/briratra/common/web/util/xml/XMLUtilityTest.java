/*
 * Parses a small document and expects getUniqueElement to throw NoTagFoundException when the root
 * has no child of the requested name.
 */
package com.briratra.common.web.util.xml;

import org.junit.Test;
import org.w3c.dom.Element;

import com.briratra.common.web.util.xml.exception.NoTagFoundException;

public class XMLUtilityTest {

	@Test(expected = NoTagFoundException.class)
	public void missingChildTagIsReportedAsNoTagFound() throws Exception {
		Element root = XMLUtility.parseString("<plugin><id>a</id></plugin>").getDocumentElement();

		XMLUtility.getUniqueElement(root, "name");
	}
}
