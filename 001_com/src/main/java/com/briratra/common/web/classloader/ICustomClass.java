/*
 * Declares one abstract method, cloneFrom, which takes any Object as its source.
 */
package com.briratra.common.web.classloader;

public abstract interface ICustomClass
{
  public abstract void cloneFrom(Object source);
}
