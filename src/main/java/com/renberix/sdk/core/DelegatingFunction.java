/*
 * Adapts a Function call into AdnInitManager.createProxyFromStrategy for an AdBidInfo captured at
 * construction; apply ignores its own argument.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.function.Function;

public final class DelegatingFunction implements Function {
  public final AdnInitManager delegate;
  public final AdBidInfo input;

  public DelegatingFunction(AdnInitManager delegate, AdBidInfo input) {
    this.delegate = delegate;
    this.input = input;
  }

  @Override
  public final Object apply(Object obj) {
    return delegate.createProxyFromStrategy(input);
  }
}
