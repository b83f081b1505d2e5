/*
 * Empty serializable base class; serialVersionUID pins its serialized form.
 */
package com.briratra.common.web.general;

import java.io.Serializable;

public class GeneralModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public GeneralModel() {
	}

}
