/*
 * Splash ad screen built on MixAdActivity, with an empty onPrepare. On each configuration change
 * it swaps the content view for a new full-size FrameLayout and calls loadAdView to fill it, so
 * the ad is laid out again for the new orientation.
 */
package com.renberix.sdk.core.ads.mixed.activity;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renberix.sdk.core.MixAdActivity;
import com.renberix.sdk.host.spec.PluginActivity;

public class MixedSplashAdActivity extends MixAdActivity {
    @Override
    public String getLogTag() {
        return "MixedSplashAdActivity";
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时需要自己重新创建布局，这样刷新等于覆盖
        FrameLayout root = new FrameLayout(((PluginActivity) this).getOwner());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(root);
        // The root is set as the content view before loadAdView runs, so the ad view is added to a
        // container that is already attached.
        loadAdView(root);
    }
}
