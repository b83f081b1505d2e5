/*
 * Replaces every literal ${name} placeholder in a string with the given value, using
 * String.replace.
 */
package com.briratra.common.web.taglib.util;

public class ParamReplace {

  public ParamReplace() {

  }

  public static String getResult(String original ,String parmName, String value) {
     String s = original;
     String str = "${"+parmName+"}";
     s = s.replace(str,value);
     return s;
  }
}
