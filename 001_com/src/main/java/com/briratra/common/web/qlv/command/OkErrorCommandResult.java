package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;

/**
 * Result of a command that either succeeded or failed with a description for the user.
 */
public class OkErrorCommandResult implements ICommandResult {
	private boolean success;

	private String description;

	public OkErrorCommandResult(boolean success, String description) {
		this.success = success;
		this.description = description;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The page to go back to after a failure; no command names one.
	 */
	public String getUrl() {
		// Always null, whatever the success flag; no caller can get a page from here.
		return null;
	}
}
