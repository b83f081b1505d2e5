/*
 * Checked exception for an edit value that fails validation; it can carry the offending value, but
 * neither constructor sets it, so callers must call setEditValue.
 */
package com.briratra.common.web.edittype;

public class InvalidEditValueException extends Exception{

	private String editValue = null;

	/**
	 * @return the editValue
	 */
	public String getEditValue() {
		return editValue;
	}

	/**
	 * @param editValue the editValue to set
	 */
	public void setEditValue(String editValue) {
		this.editValue = editValue;
	}

	public InvalidEditValueException( String error ){
		super( error );
	}

	public InvalidEditValueException( String error , Exception e ){
		super( error , e );
	}

}
