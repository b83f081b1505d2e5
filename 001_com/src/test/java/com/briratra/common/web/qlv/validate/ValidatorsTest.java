/*
 * Each validator is configured through parseValidateDefine with a definition string, then validate
 * returns null when the value passes and a non-null result when it is refused.
 */
package com.briratra.common.web.qlv.validate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void dateRefusesAMonthAboveTwelve() {
		DateValidate validate = new DateValidate();
		validate.parseValidateDefine("null=true");
		// Allowing null does not widen what counts as a date: month 13 is still refused.
		assertNotNull(validate.validate("date", "2000-13-01"));
	}

	@Test
	public void timeWithoutFormatTakesTheDefault() {
		TimeValidate validate = new TimeValidate();
		validate.parseValidateDefine("null=true");
		assertNull(validate.validate("time", "10:20:30"));
	}

	@Test
	public void imageNameWithTwoDotsIsAccepted() {
		ImageNameValidate validate = new ImageNameValidate();
		// Only the extension list is given, and a name with two dots still passes.
		validate.parseValidateDefine("jpg,gif,bmp,png");
		assertNull(validate.validate("image", "logo.small.png"));
	}
}
