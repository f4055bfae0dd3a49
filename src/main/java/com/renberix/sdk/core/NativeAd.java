/*
 * Native ad slot that keeps two NativeAdLoader instances. loadAd runs the primary loader, which is
 * created on first use with a wrapper listener that forwards to whatever app listener is set when
 * a callback arrives. onAutoLoad, the hook this object registers with its loaders through
 * setAutoloadAd, runs the backup loader in auto-request mode; when that run reports success, it is
 * swapped in as primary and the old primary becomes the next backup. The query methods read only
 * the primary and return an empty list, null or "" before it exists, and destroy releases both
 * loaders and the listener.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.feed.ITBVivaNative;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeLoadListener;

import java.util.Collections;
import java.util.List;

public class NativeAd extends AdSlotBase implements ITBVivaNative {

    public NativeAdLoader primaryLoader;

    public NativeAdLoader backupLoader;

    public TBVivaNativeLoadListener listener;

    public NativeAd() {
        // Every construction sets the load-method flag on the shared DeviceContextManager holder,
        // before any loader exists.
        DeviceContextManager.DeviceContextManagerHolder.INSTANCE.setLoadMethodCalled(true);
    }

    @Override
    public List<AdInfo> checkValidAdCaches() {
        if (null == primaryLoader) {
            return Collections.emptyList();
        } else {
            return primaryLoader.getAdInfoList();
        }
    }

    @Override
    public void destroy() {
        if (primaryLoader != null) {
            primaryLoader.destroy();
            // Both loaders are dropped, so a later loadAd builds a fresh primary with a new
            // wrapper listener.
            primaryLoader = null;
        }
        if (backupLoader != null) {
            backupLoader.destroy();
            backupLoader = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public AdInfo getAdInfo() {
        return null == primaryLoader ? null : primaryLoader.getCurrentAdInfo();
    }

    @Override
    public String getLoadFailMessages() {
        return null == primaryLoader ? "" : primaryLoader.getErrorsDescription();
    }

    public List<TBVivaNativeData> getNativeADDataList() {
        if (null == primaryLoader) {
            return Collections.emptyList();
        } else {
            return primaryLoader.getNativeDataList();
        }
    }

    @Override
    public void loadAd() {
        getOrCreatePrimaryLoader().loadAd();
    }

    public void setNativeAdLoadListener(TBVivaNativeLoadListener listener) {
        this.listener = listener;
        // Before the first loadAd there is no loader yet; the wrapper installed then reads this
        // field on each callback, so the value set here still reaches it.
        if (primaryLoader != null) {
            primaryLoader.setLoadListener(listener);
        }
    }

    public final NativeAdLoader getOrCreatePrimaryLoader() {
        if (primaryLoader == null) {
            primaryLoader = new NativeAdLoader(getAdSlot(), null, null);
            // The wrapper reads listener on every callback instead of holding a copy, and checks
            // it for null, so callbacks that arrive after destroy or before a listener is set are
            // dropped.
            primaryLoader.loadListener = new TBVivaNativeLoadListener(){
                @Override
                public void onError(TBVivaError error, String placementId) {
                    if (listener != null) {
                        listener.onError(error, placementId);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TBVivaNativeData> dataList, String placementId) {
                    if (listener != null) {
                        listener.onFeedAdLoad(dataList, placementId);
                    }
                }
            };
        }
        // These three calls run on every loadAd, not only when the loader is created. After a
        // swap, the primary is the former backup, whose auto-request flag was true; resetting the
        // flag to false here lets its next results reach the app listener instead of being held
        // back.
        primaryLoader.setHost(this);
        primaryLoader.setAutoRequest(false);
        primaryLoader.setAutoloadAd(this);

        return primaryLoader;
    }

    public final NativeAdLoader getOrCreateBackupLoader() {
        if (backupLoader == null) {
            backupLoader =
                    new NativeAdLoader(super.adSlot, null, null);
            backupLoader.backup = true;
        }
        return backupLoader;
    }

    @Override
    public void onAutoLoad() {
        NativeAdLoader loader = getOrCreateBackupLoader();
        if (null != loader) {
            // Auto-request mode marks this run as a preload: a success is swapped in without
            // telling the app, and a failure keeps the current primary.
            loader.setAutoRequest(true);
            loader.setLoadListener(new TBVivaNativeLoadListener(){

                @Override
                public void onFeedAdLoad(List<TBVivaNativeData> dataList, String placementId) {
                    // Swap the preloaded loader in as the primary one
                    backupLoader = primaryLoader;
                    primaryLoader = loader;
                    // After the swap, the new primary talks to the app listener directly rather
                    // than through the forwarding wrapper, which is why setNativeAdLoadListener
                    // also calls setLoadListener on the primary.
                    primaryLoader.setLoadListener(listener);
                    // This is still true for a preload started by onAutoLoad, so the app listener
                    // is not called for it.
                    if (loader.isAutoRequest()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFeedAdLoad(dataList, placementId);
                    }
                }

                @Override
                public void onError(TBVivaError error, String placementId) {
                    // A failed preload returns before the swap, so the current primary and its ads
                    // stay in place.
                    if (loader.isAutoRequest()) {
                        return;
                    }
                    backupLoader = primaryLoader;
                    primaryLoader = loader;
                    primaryLoader.setLoadListener(listener);
                    if (listener != null) {
                        listener.onError(error, placementId);
                    }
                }
            });
            loader.setHost(this);
            loader.setAutoloadAd(this);

            loader.loadAdInternal(true);

        }

    }
}
