/*
 * Turns each delayed refresh tick of a `BannerAd` into a refresh right away, or defers it until
 * the banner becomes visible again.
 */
package com.renberix.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.renberix.sdk.banner.TBVivaBannerRefreshListener;

public class RefreshHandler extends Handler {

    public final BannerAd owner;

    public RefreshHandler(BannerAd owner, @NonNull Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == owner.refreshMessage) {
            TBVivaBannerRefreshListener refreshListener = owner.refreshListener;
            // With no listener, or when the listener refuses, `pendingRefresh` is set and no new
            // tick is scheduled.
            if (refreshListener != null && refreshListener.isCanRefresh()) {
                owner.refreshAd();
                return;
            }
            owner.pendingRefresh = true;
        } else {
            super.handleMessage(msg);
        }
    }
}
