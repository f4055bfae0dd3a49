/*
 * Dialog pinned to the bottom of the screen that hosts a supplied CircleWebView in a white frame
 * whose top corners are rounded. The constructor works out the window size from the display
 * metrics. onCreate builds the frame, adds the web view, registers the dialog as its own show and
 * dismiss listener, and applies the window size, gravity and animation. Show and dismiss events
 * are passed on to the onPrivacyClickListener, if one is set. destroy releases the web view and
 * drops the listener.
 */
package com.renberix.sdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.core.ResourceIds;
import com.renberix.sdk.core.ResourceLookup;

public class SixElementsDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public CircleWebView webView;
    public Context context;
    public onPrivacyClickListener listener;

    // 宽和高
    public int width;
    /**
     * Both values are pixel sizes worked out once in the constructor and applied to the window in
     * applyWindowParams.
     */
    public int height;

    public SixElementsDialog(Context c, CircleWebView webView) {
        super(c, ResourceIds.style.dialogTheme);
        context = c;
        this.webView = webView;
        int widthPX = c.getResources().getDisplayMetrics().widthPixels;
        int heightPX = c.getResources().getDisplayMetrics().heightPixels;

        // In portrait, for example 1080x2340, the size is 1080 wide and 936 high. In landscape,
        // for example 2340x1080, the width is the screen height, 1080, and the height is 864.
        if (heightPX > widthPX){
            this.height = heightPX * 2 / 5;
            this.width = widthPX;
        }else {
            this.height = heightPX * 4 / 5;
            this.width = heightPX;
        }

    }

    /**
     * 应用Dialog窗口属性
     */
    public final void applyWindowParams() {
        Window dialogWindow = getWindow();
        if (null == dialogWindow) return;

        dialogWindow.setGravity(Gravity.BOTTOM);
        // The animation style is looked up by name at runtime through ResourceLookup.
        dialogWindow.setWindowAnimations(ResourceLookup.getResId(context, "tobid_dialog_window_anim", "style"));

        View viewRoot = dialogWindow.getDecorView();
        // Clearing the decor padding lets the frame fill the exact window size set below.
        viewRoot.setPadding(0, 0, 0, 0);
        // 设置Dialog宽高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Destroy the WebView
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        frameLayout.setLayoutParams(params);

        // 设置圆角的background
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // The radii come in x and y pairs for top-left, top-right, bottom-right and bottom-left.
        // Only the top two corners get 10dp, which suits a sheet anchored to the bottom.
        float[] corners = new float[]{
                UIUtils.dp2px(getContext(), 10f), UIUtils.dp2px(getContext(), 10f), UIUtils.dp2px(getContext(), 10f), UIUtils.dp2px(getContext(), 10f),
                0f, 0f,
                0f, 0f
        };
        shape.setCornerRadii(corners);
        frameLayout.setBackground(shape);
        setContentView(frameLayout);
        // 接口回调
        setOnShowListener(this);
        setOnDismissListener(this);
        LogFactory.getLogger().d(()->"SixElementsDialog onCreate:" + width + ":" + height);
        // 将webView插入FrameLayout容器
        if (webView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(webView, layoutParams);
        }
        // Cancelling by touching outside or pressing back also dismisses the dialog, so every way
        // of closing it ends in onCloseClick.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // This runs at the end of onCreate, after setContentView, so that the window size, gravity
        // and animation are applied once the window's content has been set.
        applyWindowParams();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (listener != null) {
            listener.onShowSuccess();
        }
    }


    public void setOnPrivacyClickListener(onPrivacyClickListener listener) {
        this.listener = listener;
    }

    public interface onPrivacyClickListener {
        void onCloseClick();

        void onShowSuccess();
    }
}
