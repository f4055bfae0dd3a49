/*
 * Adds a privacy link to a template and opens a URL in a web-view dialog when asked, relaying the
 * dialog's events to one optional callback. onInitialize picks the caller's view or builds a text
 * link and hands a click listener this component. showPrivacyDialog needs the inherited config and
 * container to be set, and keeps at most one dialog in the dialog field. releaseResources undoes
 * both: it closes and destroys the dialog, unhooks the link, and removes it only if this component
 * created it.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.widget.CircleWebView;
import com.renberix.sdk.core.widget.SixElementsDialog;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * The privacy link of a template: a tap on it opens the config's privacy URL in a
 * SixElementsDialog. Its callback hears when the dialog shows and closes, so that the skip
 * countdown can pause meanwhile.
 */
public class AdController extends BaseAdViewComponent {
    public static final String COMPONENT_ID = "privacy_component";

    /**
     * onShown and onClosed come from the dialog's listener. onUrlOpen follows show() directly with
     * the loaded URL. onDismiss comes only from releaseResources.
     */
    public interface AdCallback {
        void onShown();

        void onClosed();

        /** The dialog was still open when the component was released. */
        void onDismiss();

        void onUrlOpen(String url);
    }

    /**
     * The container the link goes into, and the link view; without one a text link is made.
     */
    public static class ContainerPair {
        public final ViewGroup container;
        public final View privacyView;

        public ContainerPair(ViewGroup container, View privacyView) {
            this.container = container;
            this.privacyView = privacyView;
        }
    }

    public final ContainerPair views;
    /**
     * May stay null; every call through it is null-checked, and release sets it back to null.
     */
    public AdCallback callback;
    public SixElementsDialog dialog;
    /**
     * Either the caller's privacyView or a TextView made here; release compares it with
     * privacyView to decide whether to remove it.
     */
    public View linkView;

    public AdController(ContainerPair views) {
        this.views = views;
    }

    public void setListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getAdUnitId() {
        return COMPONENT_ID;
    }

    @Override
    public void onInitialize() throws Exception {
        linkView = views.privacyView;
        // A created link needs a container for its context and parent; with neither a view nor a
        // container, linkView stays null and no click listener is set.
        if (linkView == null && views.container != null) {
            TextView link = new TextView(views.container.getContext());
            link.setText("隐私");
            link.setTextColor(Color.parseColor("#FF999999"));
            link.setTextSize(10);
            views.container.addView(link);
            linkView = link;
        }
        if (linkView != null) {
            linkView.setOnClickListener(new ViewClickListener(this));
        }
    }

    @Override
    public void onRender(TBVivaNativeData adData) throws Exception {
        if (views.container != null) {
            views.container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the privacy URL in the dialog; a second tap while it is open does nothing.
     */
    public void showPrivacyDialog() {
        // Returns quietly without config or container, and while the current dialog is still
        // showing.
        if (config == null || container == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        final String url = config.getPrivacyUrl();
        Context context = container.getContext();
        CircleWebView webView = new CircleWebView(context);
        webView.loadUrl(url);
        // Only one dialog reference is kept, so the closed previous one is destroyed before it is
        // overwritten.
        if (dialog != null) {
            dialog.destroy();
        }
        dialog = new SixElementsDialog(context, webView);
        dialog.setOnPrivacyClickListener(new SixElementsDialog.onPrivacyClickListener() {
            @Override
            public void onCloseClick() {
                LogFactory.getLogger().d("PrivacyComponent", new PrivacyDialogClosedMessage());
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onShowSuccess() {
                LogFactory.getLogger().d("PrivacyComponent", new PrivacyShownLogValue());
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        // onUrlOpen below does not wait for onShowSuccess; it runs right after show() returns.
        dialog.show();
        if (callback != null) {
            callback.onUrlOpen(url);
        }
    }

    @Override
    public void releaseResources() throws Exception {
        if (dialog != null) {
            // Read before dismiss(), so onDismiss below reports only a dialog that was open at
            // release.
            boolean open = dialog.isShowing();
            // Detached before dismiss, so the listener built in showPrivacyDialog, and through it
            // callback, no longer hears this dialog.
            dialog.setOnPrivacyClickListener(null);
            dialog.dismiss();
            dialog.destroy();
            dialog = null;
            if (open && callback != null) {
                callback.onDismiss();
            }
        }
        if (linkView != null) {
            linkView.setOnClickListener(null);
            // A view passed in by the caller stays in its parent; only the created text link is
            // removed.
            if (linkView != views.privacyView && views.container != null) {
                views.container.removeView(linkView);
            }
            linkView = null;
        }
        callback = null;
    }
}
