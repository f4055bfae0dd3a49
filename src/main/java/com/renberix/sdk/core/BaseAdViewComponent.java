/*
 * Base for ad view components with a fixed lifecycle. showCustomView checks and stores the
 * container, config and template setting, then calls the subclass's onInitialize. renderNative
 * hands data to onRender only after that has succeeded, and release calls releaseResources and
 * returns the component to the uninitialized state. Subclass failures are wrapped in
 * ComponentInitException or ComponentException together with getAdUnitId().
 */
package com.renberix.sdk.core;

import android.util.Log;
import android.view.ViewGroup;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * 广告组件基类，提供通用功能实现
 */
public abstract class BaseAdViewComponent implements CustomViewAdapter {
    public ViewGroup container;
    public ITBVivaCustomViewConfig config;
    public AdRequest templateSetting;
    public boolean initialized = false;

    @Override
    public final void showCustomView(ViewGroup container, ITBVivaCustomViewConfig config, AdRequest templateSetting) throws ComponentInitException {
        // A second call is rejected until release runs.
        if (initialized) {
            throw new ComponentInitException(getAdUnitId(), "Component is already initialized");
        }

        // 参数验证
        if (container == null) {
            throw new ComponentInitException(getAdUnitId(), "Container cannot be null");
        }
        if (config == null) {
            throw new ComponentInitException(getAdUnitId(), "Config cannot be null");
        }
        if (templateSetting == null) {
            throw new ComponentInitException(getAdUnitId(), "TemplateSetting cannot be null");
        }

        // 存储基本依赖
        this.container = container;
        this.config = config;
        this.templateSetting = templateSetting;

        try {
            // 执行组件特定的初始化
            onInitialize();
            initialized = true;
        } catch (Exception e) {
            throw new ComponentInitException(getAdUnitId(), "Failed to initialize component", e);
        }
    }

    /**
     * 组件特定的初始化逻辑，子类必须实现
     */
    public abstract void onInitialize() throws Exception;

    @Override
    public final void renderNative(TBVivaNativeData adData) throws ComponentException {
        // Requires a successful showCustomView. Note this path throws ComponentException, not
        // ComponentInitException.
        if (!initialized) {
            throw new ComponentException(getAdUnitId(), "Component must be initialized before rendering");
        }

        if (adData == null) {
            throw new ComponentException(getAdUnitId(), "AdData cannot be null");
        }

        try {
            // 执行组件特定的渲染逻辑
            onRender(adData);
        } catch (Exception e) {
            throw new ComponentException(getAdUnitId(), "Failed to render component", e);
        }
    }

    /**
     * 组件特定的渲染逻辑，子类必须实现
     */
    public abstract void onRender(TBVivaNativeData adData) throws Exception;

    /**
     * By default every config is accepted; subclasses may override this to refuse some.
     */
    @Override
    public boolean canShow(ITBVivaCustomViewConfig config) {
        return true;
    }

    @Override
    public final void release() {
        // Does nothing before a successful showCustomView. Cleanup errors are only logged, and
        // finally resets the state regardless, while templateSetting is kept.
        if (!initialized) {
            return;
        }
        try {
            // 清理组件资源
            releaseResources();
        } catch (Exception e) {
            // 记录清理失败，但不抛出异常
            Log.e("BaseAdViewComponent", "Error during cleanup of component " + getAdUnitId(), e);
        } finally {
            initialized = false;
            container = null;
            config = null;
        }
    }

    /**
     * 清理组件特定的资源，子类必须实现
     */
    public abstract void releaseResources() throws Exception;

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Guard for subclass code: it throws IllegalStateException naming the ad unit when called
     * before showCustomView succeeds or after release.
     */
    public final void checkInitialized() {
        if (!initialized) {
            String componentName = getAdUnitId();
            throw new IllegalStateException("Component " + componentName + " is not initialized");
        }
    }
}
