package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sequence. Sequences are matched by code only: the options read back from the database are
 * rebuilt ("start with" the minimum value) and never match the model's.
 */
public class Sequence extends AbstractDBObject {

	private String physicalOptions = "";

	public String getPhysicalOptions() {
		return physicalOptions;
	}

	public void setPhysicalOptions(String physicalOptions) {
		this.physicalOptions = physicalOptions;
	}

	public List<String> getCreateSQLString() {
		// E.g. code SEQ_A with options "start with 1" gives "create sequence SEQ_A start with 1".
		return Collections.singletonList("create sequence " + getCode() + " " + physicalOptions);
	}

	public List<String> getDropSQLString() {
		return Collections.singletonList("drop sequence " + getCode());
	}

	public List<String> getModifySQLString(AbstractDBObject target) {
		// No statements, so this method never alters an existing sequence and its current value
		// stays.
		return new ArrayList<String>();
	}
}
