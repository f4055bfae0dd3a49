/*
 * Calls FallbackHttpStack.okHttpSslInitLog() first, then returns a constant message saying the
 * HTTP stack uses OkHttp with SSL.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class OkHttpStackLog implements LogFactory.ILazyValue {
  public final Object get() {
    FallbackHttpStack.okHttpSslInitLog();
    return "HttpStack initialized with OkHttp3Stack (with SSL)";
  }
}
