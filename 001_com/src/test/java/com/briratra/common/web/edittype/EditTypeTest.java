/*
 * Round-trips edit types through EditType.encodeEditType and decodeEditType, and checks that the
 * decoded object encodes to the same text or renders the same HTML. Two more tests build types
 * directly and check their rendering.
 */
package com.briratra.common.web.edittype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * Edit types as the pages build them and as their stored "Type(encoding)" text is read back.
 */
public class EditTypeTest {

	@Test
	public void defaultCheckBoxIsReadBack() throws Exception {
		CheckBoxEditType box = (CheckBoxEditType) EditType.decodeEditType(EditType.encodeEditType(new CheckBoxEditType()));
		// A default checkbox, once decoded, has an empty unchecked value and "1" as its checked
		// value.
		assertEquals("", box.getValueNotChecked());
		assertEquals("1", box.getValueChecked());
	}

	@Test
	public void remarkKeepsItsWholeInnerType() throws Exception {
		String stored = EditType.encodeEditType(new RemarkFilter(new InputEditType(100, 20), "r"));
		// Comparing the text before and after decoding covers the nested input type and its two
		// sizes as well.
		assertEquals(stored, EditType.encodeEditType(EditType.decodeEditType(stored)));
	}

	@Test
	public void storedDatesAreReadBack() throws Exception {
		String date = EditType.encodeEditType(new DateEditType(20, 10, "yyyy"));
		String input = EditType.encodeEditType(new DateInputEditType(20, 10, "yyyy-MM-dd"));
		assertEquals(date, EditType.encodeEditType(EditType.decodeEditType(date)));
		assertEquals(input, EditType.encodeEditType(EditType.decodeEditType(input)));
	}

	@Test
	public void storedUploadKeepsItsFormField() throws Exception {
		String html = EditType.decodeEditType(EditType.encodeEditType(new FileUploadEditType(50, 30, "upload"))).getHTML(true, false, "f", "a.zip");
		// The decoded type must still render a file input named "upload" and the hidden field "f"
		// holding the current value.
		assertTrue(html, html.contains("type=\"file\" name=\"upload\"") && html.contains("type=\"hidden\" id=\"f\" name=\"f\" value=\"a.zip\""));
	}

	@Test
	public void dateIsShownInTheFormatSet() throws Exception {
		DateEditType date = new DateEditType("yyyy-MM-dd");
		// A format set after construction replaces the constructor's format, so 2024-01-02 renders
		// as "2024".
		date.setFormat("yyyy");
		assertEquals("2024", date.getHTML(false, false, "d", new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-02")));
	}

	@Test
	public void emptyResourcePathRenders() {
		// A null value still renders; the field name "p" with the suffix PostPath must appear
		// after the first character.
		assertTrue(new ResourcePathEditType().getHTML(true, false, "p", null).indexOf("pPostPath") > 0);
	}
}
