/*
 * Bridges a splash ad adapter's events to the AdEventListener, logging most of them first under
 * the "splashAdBridge" tag. A bid success writes the bid's price data onto the ad state and then
 * reports either a denial or a bid success, depending on the price filter. Load, failure, click,
 * show failure, skip, impression and close each map to one listener call. The reward, video
 * download and video complete callbacks are left empty. The static methods supply debugger format
 * strings.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * Passes adapter callbacks on to the listener from getEventListener(). Each callback does nothing further
 * when the loader is null.
 */
public class SplashCallbackAdapter extends BaseAd implements ExtendedSource {
   public SplashCallbackAdapter(IAdSlot adSlot, AdEventListener loader) {
      super(adSlot, loader);
   }

   /**
    * Debugger format strings. Each %s is filled by the arguments in the order they are passed.
    */
   public static String loadSuccessLog() {
      return "callLoadSuccess %s ";
   }

   public static String loadFailLog() {
      return "callLoadFail %s error %s";
   }

   public static String adClosedLog() {
      return "callAdClosed %s ";
   }

   public static String adClickLog() {
      return "callAdClick %s ";
   }

   public static String adShowLog() {
      return "callAdShow %s ";
   }

   public static String loadBiddingSuccessLog() {
      return "callLoadBiddingSuccess %s price %s";
   }

   /**
    * Two placeholders, filled by the ad description and then the error.
    */
   public static String adClosedErrorLog() {
      return "callAdClosed %s error %s";
   }

   /**
    * The Alt variants return the same text as their counterparts. For example, adClickAltLog and
    * adClickLog both give "callAdClick %s ".
    */
   public static String adClickAltLog() {
      return "callAdClick %s ";
   }

   public static String adClosedAltLog() {
      return "callAdClosed %s ";
   }

   public static String adShowAltLog() {
      return "callAdShow %s ";
   }

   public static String adClosedErrorAltLog() {
      return "callAdClosed %s error %s";
   }

   public static String loadBiddingSuccessAltLog() {
      return "callLoadBiddingSuccess %s price %s";
   }

   public static String loadFailAltLog() {
      return "callLoadFail %s error %s";
   }

   public static String loadSuccessAltLog() {
      return "callLoadSuccess %s ";
   }

   @Override
   public void onBidSucceeded(AdAdapterWrapper adapter, BidPrice bidPrice) {
      // The log is written before the listener check, so a bid is logged even when no listener is
      // set.
      LogFactory.getDebugger().d("splashAdBridge", new SplashBidSucceededLog(), new Object[]{AdInfoFormatter.describeAdInfo(adapter.getAdData(), false), bidPrice});
      final AdBidInfo adInfo = adapter.getAdData();
      final AdEventListener loader = this.getEventListener();
      if (loader != null) {
         // The price, pecpm, currency and media option go into the ad state before
         // checkPriceFilter runs, so the filter sees this bid.
         adInfo.getAdState().price = bidPrice.getPrice();
         adInfo.getAdState().pecpm = bidPrice.getPecpm();
         adInfo.getAdState().currency = bidPrice.getCurrency();
         Map<String, Object> priceContent = adapter.getAdapter().getMediaExtraOption();
         adInfo.getAdState().mediaExtraOption = priceContent;
         TBVivaError error = adInfo.checkPriceFilter();
         // A non-null error means the bid failed the price filter. The ad is then reported as
         // denied, never as loaded.
         if (error != null) {
            loader.onAdLoadDenied(adInfo, error);
         } else {
            // The bid is reported with no extra data (null).
            loader.onAdBidSuccess(adapter.getAdData(), null);
         }

      }
   }

   @Override
   public void onLoadSuccess(AdAdapterWrapper adapter) {
      LogFactory.getDebugger().d("splashAdBridge", new SplashLoadStartLog(), new Object[]{AdInfoFormatter.describeAdInfo(adapter.getAdData(), false)});
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         // A completed load is reported as onAdReady, with null as the second argument.
         loader.onAdReady(adapter.getAdData(), null);
      }

   }

   /**
    * Splash ads ignore the reward callback, so nothing is logged or forwarded.
    */
   @Override
   public void onAdRewardedWithData(AdAdapterWrapper adapter, boolean isSuccess, Map<String, Object> extra) {
   }

   @Override
   public void onLoadFailed(AdAdapterWrapper adapter, TBVivaError error) {
      LogFactory.getDebugger().d("splashAdBridge", new SplashLoadFailedLog(), new Object[]{AdInfoFormatter.describeAdInfo(adapter.getAdData(), false), error});
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         // The adapter's error reaches the listener unchanged, with null extra data.
         loader.onAdFailed(adapter.getAdData(), error, null);
      }

   }

   @Override
   public void onAdClosed2(AdBidInfo adInfo) {
      // skip when the ad has already been closed
      if (adInfo == null || adInfo.getAdState().adStatus != AdStatus.AdStatusClose) {
         // A null adInfo is not filtered out; it is logged and forwarded as is.
         LogFactory.getDebugger().d("splashAdBridge", new SplashAdClosedLog(), new Object[]{AdInfoFormatter.describeAdInfo(adInfo, false)});
         AdEventListener loader = this.getEventListener();
         if (loader != null) {
            loader.onAdDismissed(adInfo, null);
         }
      }
   }

   @Override
   public void onVideoAdDownload(AdBidInfo adInfo) {
   }

   @Override
   public void onAdClicked(AdBidInfo adInfo) {
      // This call passes the adClickLog method reference as the lazy value, where the other
      // callbacks pass a dedicated log object.
      LogFactory.getDebugger().d("splashAdBridge", SplashCallbackAdapter::adClickLog, new Object[]{AdInfoFormatter.describeAdInfo(adInfo, false)});
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         loader.onAdClicked(adInfo, null);
      }

   }

   @Override
   public void onShowFailed(AdBidInfo adInfo, TBVivaError error) {
      LogFactory.getDebugger().d("splashAdBridge", new SplashAdShowFailedLog(), new Object[]{AdInfoFormatter.describeAdInfo(adInfo, false), error});
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         // A show failure is reported to the listener as a play failure, carrying the same error.
         loader.onAdPlayFailed(adInfo, error, null);
      }

   }

   @Override
   public void onAdRewarded2(AdBidInfo adInfo) {
   }

   @Override
   public void onAdSkipped2(AdBidInfo adInfo) {
      // A skip is reported as the end of play. Unlike the other forwarding callbacks, it writes no
      // debug log.
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         loader.onAdPlayEnd(adInfo, null);
      }

   }

   @Override
   public void onAdImpression2(AdBidInfo adInfo) {
      // This log passes true to describeAdInfo, while every other log in this class passes false.
      LogFactory.getDebugger().d("splashAdBridge", new SplashAdShownLog(), new Object[]{AdInfoFormatter.describeAdInfo(adInfo, true)});
      AdEventListener loader = this.getEventListener();
      if (loader != null) {
         loader.onAdShown(adInfo, null);
      }
   }

   /**
    * The play complete event is ignored; a splash ad's end is reported through the skip and close
    * callbacks.
    */
   @Override
   public void onVideoAdPlayComplete(AdBidInfo adInfo) {
   }
}
