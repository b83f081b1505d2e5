/*
 * Empty class with no members; it holds no state or behaviour.
 */
package com.briratra.common.cache.util;

public class ID {
}
