/*
 * Resolves adapter class names and creates adapter instances by reflection. getAdapterClassName
 * joins three parts: a package prefix cut from SdkInfo's class name, a channel name from
 * getChannelName, and a suffix chosen by ad type. In test mode it takes the name from the bid
 * winner's AdapterConfig instead. getAdAdapter loads the resulting class, instantiates it and sets
 * its channel name. getAdapterProxyClassName and getAdapterInitClassName use the same prefix rule
 * to name a per-channel AdapterProxy class. Every member is static and the class holds no fields.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;

import java.lang.reflect.InvocationTargetException;

public class AdapterFactory {

    public static int getProtocolVersion() {
        return 2;
    }

    public static int getBuildNumber() {
        return 171;
    }

    /**
     * Every channel id falls to the default branch, so the timeout is 40 seconds whatever id is
     * passed.
     */
    public static int getTimeoutMillis(int channelId) {
        switch (channelId) {
            default:
                return 40 * 1000;
        }
    }

    /**
     * Returns null for a null bid. In the non-test path it also returns null when the SDK class
     * name has two or fewer dot-separated segments, when the channel has no name, or when the ad
     * type matches no branch.
     */
    public static String getAdapterClassName(AdBidInfo adBidInfo) {
        if (adBidInfo != null) {
            String adapterClassName = null;
            if (adBidInfo.isTestMode()) {
                AdapterConfig adapterConfig = adBidInfo.getBidWinner();
                String className = "";
                if (adapterConfig != null) {
                    // The order of these checks decides ties: native is tested first, so a bid
                    // with ad type 4 and bid type 1 gets native_adapter, not interstitial_adapter.
                    if (adBidInfo.getAdType() == 5 || adBidInfo.getBidType() == 1) {
                        className = adapterConfig.native_adapter;
                    } else if (adBidInfo.getAdType() == 4 || adBidInfo.getNetworkAdType() == 4) {
                        className = adapterConfig.interstitial_adapter;
                    } else if (adBidInfo.getAdType() == 2 || adBidInfo.getNetworkAdType() == 2) {
                        className = adapterConfig.splash_adapter;
                    } else if (adBidInfo.getAdType() == 1) {
                        className = adapterConfig.rv_adapter;
                    } else if (adBidInfo.getAdType() == 7){
                        className = adapterConfig.banner_adapter;
                    }
                }
                // An empty name, from a missing config, an empty field or an unmatched ad type,
                // falls back to the network slot id, which is then used as the class name.
                if (TextUtils.isEmpty(className)) {
                    return adBidInfo.getNetworkSlotId();
                }
                return className;
            }
            // This is only a segment-count guard; the prefix itself is derived below.
            String[] strings = SdkInfo.getSdkClassName().split("\\.");
            if (strings.length <= 2) {
                return null;
            }
            String prefix = "com.renberix";
            // Drops the last four segments, e.g. "a.b.c.d.e.F" gives "a.b". With fewer than five
            // segments lastIndexOf returns -1, substring throws, and the "com.renberix" default
            // stays.
            try {
                String hmsPrefix = SdkInfo.getSdkClassName();
                hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
                hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
                hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
                prefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
            } catch (Exception ignored) {

            }
            int channelId;
            // With header bidding on, the channel is forced to 998. With isTobid false, that id
            // names "sgviva".
            if (adBidInfo.isHbEnabled()) {
                channelId = 998;
            } else {
                channelId = adBidInfo.getChannelId();
            }
            String channelName = getChannelName(channelId, false);
            if (!TextUtils.isEmpty(channelName)) {
                // Same branch order as the test-mode path. For example, with prefix "a.b", channel
                // 30 and ad type 7, the result is "a.b.pangle.BannerAdAdapter".
                if (adBidInfo.getAdType() == 5 || adBidInfo.getBidType() == 1) {
                    adapterClassName = prefix + "." + channelName + ".NativeAdAdapter";
                } else if (adBidInfo.getAdType() == 4 || adBidInfo.getNetworkAdType() == 4) {
                    adapterClassName = prefix + "." + channelName + ".InterstitialAdAdapter";
                } else if (adBidInfo.getAdType() == 2 || adBidInfo.getNetworkAdType() == 2) {
                    adapterClassName = prefix + "." + channelName + ".SplashAdAdapter";
                } else if (adBidInfo.getAdType() == 1) {
                    adapterClassName = prefix + "." + channelName + ".RewardAdAdapter";
                }else if (adBidInfo.getAdType() == 7) {
                    adapterClassName = prefix + "." + channelName + ".BannerAdAdapter";
                }
            }
            // The anonymous log value can only capture an effectively final variable, so the name
            // is copied here.
            String finalAdapterClassName = adapterClassName;
            LogFactory.getLogger().d("adapter",
                    new LogFactory.ILazyValue() {
                        @Override
                        public Object get() {
                            return String.format("find %s adapter class name %s", adBidInfo.getAppKey(), finalAdapterClassName);
                        }
                    });
            return adapterClassName;
        }
        return null;
    }

    /**
     * Uses the same guard and prefix rule as getAdapterClassName. For example, channel 4 with
     * prefix "a.b" gives "a.b.vungle.AdapterProxy". An unnamed channel gives null.
     */
    public static String getAdapterProxyClassName(int channelId) {
        String[] strings = SdkInfo.getSdkClassName().split("\\.");
        if (strings.length <= 2) {
            return null;
        }
        String prefix = "com.renberix";
        try {
            String hmsPrefix = SdkInfo.getSdkClassName();
            hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
            hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
            hmsPrefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
            prefix = hmsPrefix.substring(0, hmsPrefix.lastIndexOf("."));
        } catch (Exception ignored) {

        }
        String channelName = getChannelName(channelId, false);
        if (!TextUtils.isEmpty(channelName)) {
            return prefix + "." + channelName + ".AdapterProxy";
        }
        return null;
    }

    /**
     * Test mode returns the bid's ad source name as is. Otherwise the proxy name comes from the
     * bid's channel id, without the 998 substitution used for header bidding.
     */
    public static String getAdapterInitClassName(AdBidInfo adBidInfo) {
        if (adBidInfo == null) {
            return null;
        }
        if (adBidInfo.isTestMode()) {
            return adBidInfo.getAdSourceName();
        }
        String adapterClassName = getAdapterProxyClassName(adBidInfo.getChannelId());
        String finalAdapterClassName = adapterClassName;
        LogFactory.getLogger().d(
                new LogFactory.ILazyValue() {
                    @Override
                    public Object get() {
                        return "find " + adBidInfo.getAppKey() + " adapter init class name " + finalAdapterClassName;
                    }
                });
        return adapterClassName;
    }

    /**
     * A null class name from getAdapterClassName reaches Class.forName, which throws
     * NullPointerException; an unknown name throws ClassNotFoundException.
     */
    public static ITBVivaCustomBaseAdapter getAdAdapter(AdBidInfo adBidInfo) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchMethodException {
        String adapterClassName = getAdapterClassName(adBidInfo);
        LogFactory.getLogger().d("adapter",
                new LogFactory.ILazyValue() {
                    @Override
                    public Object get() {
                        return String.format("getAdAdapter %s adapter name %s", adBidInfo, adapterClassName);
                    }
                });

        ITBVivaCustomBaseAdapter adapter;
        Class<?> clazz = Class.forName(adapterClassName);

        // newInstance needs an accessible no-argument constructor. The cast that follows throws
        // ClassCastException if the class does not implement ITBVivaCustomBaseAdapter.
        Object pandoraClass = clazz.newInstance();
        adapter = (ITBVivaCustomBaseAdapter) pandoraClass;
        // The channel name is looked up from the bid's own channel id with isTobid false.
        adapter.setChannelName(getChannelName(adBidInfo.getChannelId(), false));
        return adapter;
    }

    /**
     * isTobid changes the result only for 999 and 998; for all other ids it is ignored. Several
     * ids share one name, such as 11 and 33 for "admob". Ids with no case return null, and callers
     * treat that as no adapter.
     */
    public static String getChannelName(int channel, boolean isTobid) {
        switch (channel) {
            case 999:
                return isTobid ? "tobid_adx" : "sgviva";
            case 998:
                return isTobid ? "tobid_saas" : "sgviva";
            case 9:
                return "sgviva";
            case 24:
            case 38:
                return "vivo";
            case 4:
                return "vungle";
            case 11:
            case 33:
                return "admob";
            case 5:
            case 31:
                return "applovin";
            case 26:
                return "mimo";
            case 43:
                return "huaweilite";
            case 23:
            case 34:
                return "oppo";
            case 25:
                return "huawei";
            case 27:
                return "adscope";
            case 13:
                return "meldalix";
            case 28:
                return "qumeng";
            case 20:
                return "klevin";
            case 21:
                return "baidu";
            case 16:
                return "vivagd";
            case 1:
                return "mtg";
            case 19:
                return "vivaks";
            case 6:
                return "unity";
            case 7:
                return "ironsource";
            case 29:
                return "taptap";
            case 22:
                return "gromore";
            case 30:
                return "pangle";
            case 39:
                return "billowlink";
            case 42:
                return "bayes";
            case 35:
                return "meishu";
            case 36:
                return "honor";
            case 37:
                return "inmobi";
            case 41:
                return "octopus";
            default:
                return null;
        }
    }
}
