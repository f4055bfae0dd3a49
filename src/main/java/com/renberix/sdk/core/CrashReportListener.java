package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.exceptions.CrashHandler;
import com.egrows.sdk.sdk.common.mta.PointEntityCrash;

public class CrashReportListener implements CrashHandler.CrashHandlerListener {
    public final StartServicesTask owner;

    public CrashReportListener(StartServicesTask task) {
        this.owner = task;
    }

    /**
     * Empty messages and messages without "com.renberix" are dropped, so crashes from other host-app
     * code are not reported.
     */
    @Override
    public void reportCrash(String message) {
        // 只处理 com.renberix 相关的崩溃
        if (!TextUtils.isEmpty(message) && message.contains("com.renberix")) {
            final PointEntityCrash crashEvent = CrashEventFactory.WindCrash(message);
            crashEvent.commit();
        }
    }

}
