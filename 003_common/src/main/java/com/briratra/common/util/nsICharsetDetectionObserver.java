package com.briratra.common.util;

/**
 * Callback that receives the name of the charset the detector found.
 */
public interface nsICharsetDetectionObserver {
  //obsever return charset name
  public void Notify(String charset);
}
