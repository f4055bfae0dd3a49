/*
 * Declares the contract for an ad unit that draws into a caller's ViewGroup: readiness and
 * per-config show checks, showing a custom view or rendering native data, and release, where
 * showing and rendering may throw component exceptions.
 */
package com.renberix.sdk.core;

import android.view.ViewGroup;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.natives.TBVivaNativeData;

public interface CustomViewAdapter {

    boolean isInitialized();

    String getAdUnitId();

    boolean canShow(ITBVivaCustomViewConfig config);

    void showCustomView(ViewGroup container, ITBVivaCustomViewConfig config, AdRequest req) throws ComponentInitException;

    void renderNative(TBVivaNativeData req) throws ComponentException;

    void release();
}
