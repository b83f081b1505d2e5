/*
 * A marker interface with no methods; ExtentionRegistry stores and removes its implementations.
 */
package com.briratra.common.plugin;

public interface IExtentPoint {
}
