/*
 * Consumer that casts each value to Exception and keeps no reference to it.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.function.Consumer;

public final class ExceptionConsumer implements Consumer {

  @Override
  public final void accept(Object e) {
    Exception exception = (Exception) e;
  }
}
