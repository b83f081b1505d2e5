/*
 * A marker interface with no methods; Plugins creates configured classes as this type.
 */
package com.briratra.common.plugin;

public interface IPlugin {
}
