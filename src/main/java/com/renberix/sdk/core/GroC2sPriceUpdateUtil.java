/*
 * Replaces a client-to-server bid price with one resolved from the adapter's channel object, and
 * records on the ad's state where that price came from. updateC2sPrice returns the given bidPrice
 * unchanged whenever an input is missing. Otherwise it sets GmPricePathsManager up with the
 * version strings from the adapter's extras, calls AdValueUtils.resolveEcpm, and wraps the highest
 * price in a new BidPrice.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

public class GroC2sPriceUpdateUtil {
    public static final String LOG_TAG = "[GmC2sPriceUpdateUtil] ";

    public static BidPrice updateC2sPrice(AdAdapterWrapper c2sBean, AdBidInfo adObject, BidPrice bidPrice) {
        if (c2sBean == null || adObject == null) {
            return bidPrice;
        }
        // "-1" is passed on as the price when no bid price was given.
        String ecpmString = bidPrice != null ? bidPrice.getPrice() : "-1";
        ITBVivaCustomBaseAdapter baseAdapter = c2sBean.getAdapter();
        if (baseAdapter == null) {
            LogFactory.getDebugger().e(LOG_TAG, new UpdateC2sPriceLogValue());
            return bidPrice;
        }

        Map serverExtra = baseAdapter.getMediaExtraOption();
        Object channelObject = baseAdapter.getChannelObject();

        // Missing keys give null and a missing map gives "". A non-String value under these keys
        // throws ClassCastException.
        String sdkVer = serverExtra != null ? (String) serverExtra.get("extra_sdk_version") : "";
        String pluginVer = serverExtra != null ? (String) serverExtra.get("extra_plugin_version") : "";
        String placementId = adObject.getNetworkPlacementId();
        // Ad type 7 maps to 2 for the price lookup; every other type maps to 0.
        int adType = adObject.getAdType() == 7 ? 2 : 0;
        if (channelObject == null || TextUtils.isEmpty(placementId)) {
            LogFactory.getDebugger().e(LOG_TAG, () -> "updateGroC2sPriceInfo: adObject or placementId is null channelObject: " + channelObject + " placementId: " + placementId);
            return bidPrice;
        }

        // Both setup calls run before resolveEcpm. The plugin version is passed to setUnitId as it
        // is.
        GmPricePathsManager.getInstance().startWithSdkVersion(sdkVer);
        GmPricePathsManager.getInstance().setUnitId(pluginVer);

        PriceRecord priceRecord = AdValueUtils.resolveEcpm(channelObject, placementId, adType, ecpmString);
        if (adObject.getAdState() != null) {
            adObject.getAdState().setBidInfo(
                priceRecord.getHighestPrice(),
                priceRecord.getGmVersion(),
                priceRecord.getPluginVersion(),
                priceRecord.getPriceSource(),
                priceRecord.getRootObjectClasspath(),
                priceRecord.getPriceSourcePkg()
            );
        }
        // Always returns a new BidPrice here; the incoming object is returned only on the early
        // exits.
        return new BidPrice(String.valueOf(priceRecord.getHighestPrice()));
    }

    public static String adapterNullErrorMessage() {
        return "updateGroC2sPriceInfo: baseAdapter is null";
    }

    public static String adapterNullMessage() {
        return "updateGroC2sPriceInfo: baseAdapter is null";
    }
}
