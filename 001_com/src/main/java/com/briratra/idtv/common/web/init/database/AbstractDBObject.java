package com.briratra.idtv.common.web.init.database;

import java.util.List;

/**
 * One object of the physical data model (table, index, trigger, sequence, ...), read either from a
 * PowerDesigner model (.pdm) or from the database. Codes are compared upper-cased. equals() means
 * "no change needed": the database object already matches the model object of the same code.
 */
public abstract class AbstractDBObject {

	private String code;

	/** Name of the .pdm file the object comes from; null for objects read from the database. */
	private String pdmName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPdmName() {
		return pdmName;
	}

	public void setPdmName(String pdmName) {
		this.pdmName = pdmName;
	}

	/** Statements that create the object. */
	public abstract List<String> getCreateSQLString();

	/** Statements that drop the object. */
	public abstract List<String> getDropSQLString();

	/** Called on the database object: the statements that turn it into the model object target. */
	public abstract List<String> getModifySQLString(AbstractDBObject target);

	/** Same kind and same code; subclasses whose content can change compare it too. */
	public boolean equals(Object obj) {
		// The classes must match exactly, so an Index never equals a Trigger of the same code.
		// Codes compare ignoring case.
		return obj != null && obj.getClass() == getClass()
				&& String.valueOf(code).equalsIgnoreCase(((AbstractDBObject) obj).code);
	}

	public int hashCode() {
		// Upper-casing keeps the hash consistent with the case-insensitive equals: "t_a" and "T_A"
		// hash alike.
		return code == null ? 0 : code.toUpperCase().hashCode();
	}
}
