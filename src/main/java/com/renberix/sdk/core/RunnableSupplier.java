/*
 * Wraps a Runnable as a ThreadedObservable.Callable whose call hands it to
 * ThreadedObservable.runNow and then returns Boolean.TRUE.
 */
package com.renberix.sdk.core;

public final class RunnableSupplier implements ThreadedObservable.Callable {
   public final Runnable runnable;

   public RunnableSupplier(Runnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public final Object call() {
      ThreadedObservable.runNow(this.runnable);
      return Boolean.TRUE;
   }
}
