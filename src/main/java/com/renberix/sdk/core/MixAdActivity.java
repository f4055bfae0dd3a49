package com.renberix.sdk.core;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.host.spec.PluginActivity;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;

/**
 * Base of the mixed-ad activities. The intent carries "ad_data_key", the KeyedCache key of the
 * CustomMixAdViewManager to show, and "ad_post_show", which defers the show until the root view
 * has been laid out. The activity finishes when the ad closes or cannot show; leaving it before
 * that (back key, rotation) still closes the ad for its slot.
 */
public abstract class MixAdActivity extends PluginActivity {
    public String adDataKey;
    public CustomMixAdViewManager adViewManager;

    public abstract String getLogTag();

    /** Runs before the content view is set. */
    public abstract void onPrepare();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFactory.getLogger().d(getLogTag(), new OnCreateLogValue());
        adDataKey = getIntent().getStringExtra("ad_data_key");
        adViewManager = adDataKey == null ? null : KeyedCache.getInstance().getEntry(adDataKey);
        if (adViewManager == null) {
            LogFactory.getLogger().e(getLogTag(), new NoAdDataKeyLogValue());
            finish();
            return;
        }
        onPrepare();
        final FrameLayout root = new FrameLayout(getOwner());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        if (getIntent().getBooleanExtra("ad_post_show", false)) {
            root.post(() -> loadAdView(root));
        } else {
            loadAdView(root);
        }
    }

    /**
     * Shows the manager's ad in root.
     */
    public void loadAdView(FrameLayout root) {
        if (adViewManager == null) {
            return;
        }
        adViewManager.show(root, new ITBVivaMixedAdViewListener() {
            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void showAdError(TBVivaError error) {
                // The manager tells the slot only when no listener is given: this one is.
                AdListener slot = adViewManager.getAdListener();
                if (slot != null) {
                    slot.onShowFailed(adViewManager.getCurrentAd(), error);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // A manager that is not released yet has not closed its ad: close it for the slot now.
        if (adViewManager != null && !adViewManager.released.get()) {
            LogFactory.getLogger().d(getLogTag(), new DestroyAdCloseMessage());
            AdListener listener = adViewManager.getAdListener();
            if (listener != null) {
                listener.onAdClosed2(adViewManager.getCurrentAd());
            }
            adViewManager.release();
        }
        KeyedCache.getInstance().removeEntry(adDataKey);
        super.onDestroy();
    }

    // Hooks that the log values OnCreateLogValue, DestroyAdCloseMessage and NoAdDataKeyLogValue
    // call when they are written; the activity has nothing to add to those lines.
    public static void createLogTag() {
    }

    public static void destroyLogMessage() {
    }

    public static void missingAdKeyMessage() {
    }
}
