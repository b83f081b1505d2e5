/*
 * Callback that FileModifyService calls with the path of a changed file.
 */
package com.briratra.common.config;

public interface IFileModifyListener
{
	public void fileModified(String fileName);
}
