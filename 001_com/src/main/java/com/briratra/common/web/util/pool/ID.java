/*
 * Declares an empty class with no fields or methods.
 */
package com.briratra.common.web.util.pool;

public class ID  {
}
