/*
 * Holds a process-wide platform name, either one of the Flutter, Android or Unity constants or
 * whatever a caller sets, behind a holder-class singleton whose instance is created when the
 * holder class is first initialized.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

public final class PlatformType {

    public static final String FLUTTER_PLATFORM = "flutter";
    public static final String ANDROID_PLATFORM = "android";
    public static final String UNITY_PLATFORM = "unity";
    public String platform;

    public PlatformType() {
    }

    public static PlatformType getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getPlatform() {
        // 1. 如果不为空，就直接返回
        if (!TextUtils.isEmpty(platform)) {
            return this.platform;
        }
        // 2. 否则恢复默认值
        if (!(isFlutterRuntime() || isUnityRuntime())) {
            resetPlatform();
        }
        return platform;
    }

    public final void resetPlatform() {
        platform = ANDROID_PLATFORM;
    }

    public final boolean isFlutterRuntime() {
        return false;
    }

    public final boolean isUnityRuntime() {
        return false;
    }

    public static final class SingletonHolder {

        public static final PlatformType INSTANCE = new PlatformType();

        public static PlatformType getInstance() {
            return INSTANCE;
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
