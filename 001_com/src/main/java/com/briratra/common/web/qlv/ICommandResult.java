/*
 * Marker type with no methods for whatever a table command's execute returns.
 */
package com.briratra.common.web.qlv;

public interface ICommandResult {

}
