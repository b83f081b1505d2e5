/*
 * Empty base class with only a no-argument constructor and no state.
 */
package com.briratra.common.web.general;

public class GeneralBO {
	
	public GeneralBO() {
	}

}
