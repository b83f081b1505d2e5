/*
 * Declares an empty class with only a public no-argument constructor.
 */
package com.briratra.common.web.taglib.util;

public class HTMLFactory {
  public HTMLFactory() {
  }
}
