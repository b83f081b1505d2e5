package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.view.IViewData;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a command that goes on to a named forward, carrying the view data and the arguments
 * that the forwarded page gets as "ARG_" attributes.
 */
public class ForwardCommandResult implements ICommandResult {
	private String forwardName;

	private IViewData viewData;

	/**
	 * Kept as given, not copied, so the caller and this result share one map.
	 */
	private Map<String, Object> args;

	public ForwardCommandResult(String forwardName, IViewData viewData, Map<String, Object> args) {
		this.forwardName = forwardName;
		this.viewData = viewData;
		this.args = args;
	}

	public ForwardCommandResult(String forwardName, IViewData viewData) {
		// Passes a new, mutable map, so callers can still add arguments through getArgs.
		this(forwardName, viewData, new HashMap<String, Object>());
	}

	public String getForwardName() {
		return forwardName;
	}

	public IViewData getViewData() {
		return viewData;
	}

	public Map<String, Object> getArgs() {
		return args;
	}
}
