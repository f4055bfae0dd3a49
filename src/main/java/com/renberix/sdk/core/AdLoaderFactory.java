/*
 * Maps a strategy id to a loader: ids 1 and 2 get GroupTemplateLoader, 100 gets
 * ConcurrentWaterfallTemplate, and any other id gets WaterfallWaitTemplate, each receiving the id
 * and callback.
 */
package com.renberix.sdk.core;

public class AdLoaderFactory {
   public static AdLoader create(int strategyId, HeaderBiddingListener loaderCallback) {
      switch(strategyId) {
      case 1:
      case 2:
         return new GroupTemplateLoader(strategyId, loaderCallback);
      case 100:
         return new ConcurrentWaterfallTemplate(strategyId, loaderCallback);
      default:
         return new WaterfallWaitTemplate(strategyId, loaderCallback);
      }
   }
}
