package com.gwtext.client.core;

/**
 * Stand-in for GWT-Ext's Position: where a form puts its field labels.
 */
public class Position {
	public static final Position LEFT = new Position();

	private Position() {
	}
}
