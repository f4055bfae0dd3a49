/*
 * Supplies overridable default decisions for building a custom ad view from its config, such as
 * shake, blur, timed skip, privacy link and template family checks. initialize validates the
 * inputs and draws randomValue. The other checks read only the config passed to them, so a null
 * config there throws NullPointerException.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.Random;

public abstract class CustomViewPolicy {
    /**
     * Stays 0 until initialize runs, then holds a value from 1 to 100, since nextInt(100) yields 0
     * to 99.
     */
    public int randomValue;

    public CustomViewPolicy() {
    }

    /**
     * 校验参数，并生成 1 到 100 之间的随机值
     *
     * @param context 上下文对象，不能为空
     * @param config  广告配置参数，如果为null则会抛出异常
     */
    public void initialize(Context context, ITBVivaCustomViewConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if (config == null) {
            throw new IllegalArgumentException("AdViewConfig cannot be null");
        } else {
            this.randomValue = (new Random()).nextInt(100) + 1;
        }
    }

    public boolean isShakeAllowed(ITBVivaCustomViewConfig config) {
        return config.isShakeEnabled();
    }

    public View createView(Context context, int resourceId) {
        return AthenaBridge.inflateView(context, "core", resourceId);
    }

    /**
     * inflateLayout and inflateView both route through createView, so overriding createView
     * changes all three.
     */
    public View inflateLayout(Context context, int layoutId) {
        return createView(context, layoutId);
    }

    public View inflateView(Context context, int layoutId) {
        return createView(context, layoutId);
    }


    public boolean shouldBlurBackground(ITBVivaCustomViewConfig config) {
        return config.isBlurBackgroundEnabled();
    }

    /**
     * True when either time is positive, e.g. skip time 0 with native total time 5 still counts.
     */
    public boolean hasTimedSkip(ITBVivaCustomViewConfig config) {
        return config.getSkipTime() > 0 || config.getNativeTotalTime() > 0;
    }

    public boolean isInteractive(ITBVivaCustomViewConfig config) {
        return true;
    }

    public boolean isEnabledDefault(ITBVivaCustomViewConfig config) {
        return true;
    }

    public boolean isVisibleByDefault(ITBVivaCustomViewConfig config) {
        return true;
    }

    /**
     * Matches a substring anywhere in the id, so "24102" counts as special just as "4102" does.
     */
    public boolean isSpecialTemplate(ITBVivaCustomViewConfig config) {
        String templateId = config.getTemplateId();
        return templateId != null
                && (templateId.contains("4102") || templateId.contains("4012002") || templateId.contains("4012003"));
    }

    public boolean isCustomCloseEnabled(ITBVivaCustomViewConfig config) {
        return false;
    }

    public boolean isTemplate2Series(ITBVivaCustomViewConfig config) {
        String templateId = config.getTemplateId();
        return templateId != null && templateId.startsWith("2");
    }

    public boolean isTemplate4Series(ITBVivaCustomViewConfig config) {
        String templateId = config.getTemplateId();
        return templateId != null && templateId.startsWith("4");
    }

    /**
     * A URL made only of spaces counts as absent, because it is trimmed before the empty check.
     */
    public boolean hasPrivacyUrl(ITBVivaCustomViewConfig config) {
        String privacyUrl = config.getPrivacyUrl();
        return privacyUrl != null && !privacyUrl.trim().isEmpty();
    }
}
