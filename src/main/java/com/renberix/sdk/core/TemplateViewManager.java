/*
 * Turns an ad's template id into a rendered view. The constructor reads three settings from the
 * ad's signal config into one AdRequest, using 0 for anything missing, and every view built here
 * shares it. getView picks a view provider by template id, then builds the view, attaches the
 * listener and error callback, renders the data and returns the container. destroy releases the
 * view from the latest successful getView.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;

import com.squareup.wire.Wire;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.natives.TBVivaNativeData;

public class TemplateViewManager implements ITBVivaCustomMixedAdView {

    public final AdBidInfo mixedAd;
    public final AdRequest viewParams;
    public MixedAdView currentView = null;

    public TemplateViewManager(AdBidInfo mixedAdObject) {
        mixedAd = mixedAdObject;

        TemplateSetting signalConfig = mixedAd.getSignalConfig();
        int legacy = 0;
        int position = 0;
        int random = 0;
        if (signalConfig != null) {
            // Wire.get gives 0 for a null field, and a null config leaves all three at 0.
            legacy = Wire.get(signalConfig.closeStyle, 0);
            position = Wire.get(signalConfig.closePosition, 0);
            random = Wire.get(signalConfig.mistakeClickRate, 0);
        }

        viewParams = new AdRequest(legacy, position, random);
    }

    public void destroy() {
        // Only the view held in currentView is destroyed, and currentView is not cleared
        // afterwards.
        if (currentView != null) {
            currentView.destroy();
        }
    }

    @Override
    public View getView(Context context, TBVivaNativeData renderData, ITBVivaCustomViewConfig viewConfig, ITBVivaMixedAdViewListener adListener) {
        String templateIdentifier = mixedAd.getTemplateId();
        CustomViewProvider viewProvider = null;
        // A switch on a null string throws NullPointerException. Unknown IDs leave viewProvider
        // null: getView then reports a show error and returns null.
        switch (templateIdentifier) {
            case "2002001":
                viewProvider = new NativeTemplateFactory();
                break;
            case "7002001":
                viewProvider = new NativeTemplateView();
                break;
            case "4012001":
                viewProvider = new Template4012001Factory();
                break;
            case "4012002":
                viewProvider = new Template4012002Factory();
                break;
            case "4012003":
                viewProvider = new FullScreenTemplateView();
                break;
            case "4102001":
                viewProvider = new TemplateRenderer();
                break;
        }

        final String templateId = templateIdentifier;
        LogFactory.getDebugger().d("TemplateViewManager", () -> "create template id " + templateId);
        if (viewProvider != null) {
            // Each successful call replaces currentView, and every view created gets the same
            // viewParams.
            currentView = viewProvider.createView(context, viewConfig, viewParams);
            // The listeners are attached before the view is rendered, so that a component's render
            // error reaches showAdError.
            currentView.setMixedAdViewListener(adListener);
            // A render failure's reason text is sent as a TBVivaError with the ERROR_NATIVE_MIX
            // code.
            currentView.setAdListener(reason -> adListener.showAdError(new TBVivaError(TBError.ERROR_NATIVE_MIX.getErrorCode(), reason)));
            currentView.render(renderData);
            return currentView.getContainer();
        }

        // For template id "123" the message reads "no template 123".
        adListener.showAdError(new TBVivaError(TBError.ERROR_NATIVE_MIX.getErrorCode(), "no template " + templateId));
        return null;
    }
}
