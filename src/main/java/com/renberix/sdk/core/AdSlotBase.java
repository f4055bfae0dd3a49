/*
 * Abstract base for an ad slot that stores the slot's IAdSlot, a weak reference to the hosting
 * Activity, and several collaborators, each wrapped in a Supplier. Setters only store the
 * supplier. The matching getters call get() on every read, so callers see whatever the supplier
 * returns at that moment, and they fall back to null or an empty collection when no supplier was
 * set. Load, waterfall and destroy do nothing, and the cache and failure queries return empty
 * results, so real behaviour comes from subclasses. runOnMainThread lets subclasses run work on
 * the Android main thread from any thread.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.os.Looper;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.common.function.Supplier;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.models.AdInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdSlotBase extends AbstractBaseAd {
    public IAdSlot adSlot;
    /**
     * Weak so the slot does not keep a finished Activity alive; null when setActivity was given
     * null or never called.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Each supplier below is stored exactly as given and is evaluated only inside its getter, once
     * per call.
     */
    public Supplier<TBVivaAdSourceStatusListener> adSourceStatusListener;
    public Supplier<Set<Integer>> activityChannelFilterList;
    public Supplier<TBVivaAutoAdLoadListener> autoLoadListener;
    public Supplier<ITBVivaCustomMixedAdView> customMixedAdView;
    public Supplier<Map<String, String>> customGroupModel;
    public Supplier<ITBVivaFilter> filterModel;

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public IAdSlot getAdSlot() {
        return this.adSlot;
    }

    @Override
    public void setAdSlot(IAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public String getLoadFailMessages() {
        return "";
    }

    @Override
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference(activity);
        } else {
            this.activityRef = null;
        }
    }

    @Override
    public Activity getActivity() {
        // Returns null both when no Activity was set and when the referenced Activity has already
        // been garbage-collected.
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    @Override
    public Map<String, String> getCustomGroup() {
        // The immutable empty map is used only when no supplier is set; a supplier that itself
        // returns null makes this return null.
        return this.customGroupModel != null ? (Map) this.customGroupModel.get() : Collections.EMPTY_MAP;
    }

    @Override
    public List<AdInfo> checkValidAdCaches() {
        return Collections.EMPTY_LIST;
    }

    public void runOnMainThread(Runnable runnable) {
        // Compares the main looper's thread with the current one. On the main thread the runnable
        // runs inline and has finished before this method returns; otherwise it is handed to
        // ThreadPoolFactory.MainThreadRun.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            ThreadPoolFactory.MainThreadRun(runnable);
        }
    }

    public void loadWaterfall() {
    }

    @Override
    public ITBVivaFilter getFilterModel() {
        return this.filterModel != null ? this.filterModel.get() : null;
    }

    @Override
    public ITBVivaCustomMixedAdView getCustomMixedAdView() {
        return this.customMixedAdView != null ? this.customMixedAdView.get() : null;
    }

    @Override
    public TBVivaAdSourceStatusListener getAdSourceStatusListener() {
        return this.adSourceStatusListener != null ? this.adSourceStatusListener.get() : null;
    }

    @Override
    public Set<Integer> getActivityChannelFilterList() {
        // Same fallback as getCustomGroup: an immutable empty set when unset, and the supplier's
        // own result otherwise.
        return this.activityChannelFilterList != null ? (Set) this.activityChannelFilterList.get() : Collections.emptySet();
    }

    @Override
    public void setCustomGroupModel(Supplier<Map<String, String>> customGroupModel) {
        this.customGroupModel = customGroupModel;
    }

    @Override
    public void setFilterModel(Supplier<ITBVivaFilter> filterModel) {
        this.filterModel = filterModel;
    }

    public void setCustomMixedAdView(Supplier<ITBVivaCustomMixedAdView> customMixedAdView) {
        this.customMixedAdView = customMixedAdView;
    }

    @Override
    public void setActivityChannelFilterList(Supplier<Set<Integer>> activityChannelFilterList) {
        this.activityChannelFilterList = activityChannelFilterList;
    }

    @Override
    public void setAdSourceStatusListener(Supplier<TBVivaAdSourceStatusListener> adSourceStatusListener) {
        this.adSourceStatusListener = adSourceStatusListener;
    }

    @Override
    public void setAutoLoadListener(Supplier<TBVivaAutoAdLoadListener> autoLoadListener) {
        this.autoLoadListener = autoLoadListener;
    }

    @Override
    public TBVivaAutoAdLoadListener getAutoLoadListener() {
        return this.autoLoadListener != null ? this.autoLoadListener.get() : null;
    }
}
