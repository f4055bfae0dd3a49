/*
 * Binds a native ad's data into a caller-built set of views held in a ViewHolder. onInitialize
 * takes the context from the container. onRender then marks the binder bound, sets image
 * visibility by ad pattern, registers interaction views with the ad data, and fills text, media,
 * icon and network logo in that order. Image loads are asynchronous, and their callbacks recheck
 * the holder because releaseResources nulls the holder and context. Pattern type 4 follows the
 * media-view path and types 1 to 3 the single-image path.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.egrows.sdk.sdk.common.utils.ImageManager;
import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.core.api.ad.feed.TBVivaImage;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewBinder extends BaseAdViewComponent {

    /**
     * Returned as this component's ad unit id.
     */
    public static final String ENHANCED_MEDIA_TEMPLATE = "enhanced_media";

    public ViewHolder viewHolder;
    public Context context;
    /**
     * True from the first non-null render until release. A null render leaves it unchanged.
     */
    public boolean dataBound = false;

    public NativeAdViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static ViewHolder viewHolderOf(NativeAdViewBinder binder) {
        return binder.viewHolder;
    }

    public static Context contextOf(NativeAdViewBinder binder) {
        return binder.context;
    }

    @Override
    public String getAdUnitId() {
        return ENHANCED_MEDIA_TEMPLATE;
    }

    @Override
    public void onInitialize() throws Exception {
        // Must run before rendering, since every later bind and image load passes this context
        // along.
        context = container.getContext();
    }

    @Override
    public void onRender(TBVivaNativeData data) throws Exception {
        // A null data object returns before dataBound is set, so isDataBound stays false for it.
        if (data == null) return;
        dataBound = true;
        if (container != null && this.viewHolder != null) {
            ViewHolder viewHolder = this.viewHolder;

            int adPatternType = data.getAdPatternType();

            // 根据广告类型设置图片显示
            if (adPatternType == 1 || adPatternType == 2 || adPatternType == 3) {
                if (viewHolder.imageView != null) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    // Adding the image view to interactionViews before the bind call below
                    // registers it with the ad data along with the caller's interaction views.
                    viewHolder.interactionViews.add(viewHolder.imageView);
                }
            } else {
                if (viewHolder.imageView != null) {
                    viewHolder.imageView.setVisibility(View.GONE);
                }
            }

            // 渠道 16 不显示广告角标
            if (data.getNetworkId() == 16) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                data.setAdLogoParams(params);
            }

            // Registration runs only when the container and holder are present. The text, media
            // and logo binds below run after this check either way.
            data.bindViewForInteraction(context, viewHolder.rootView, viewHolder.clickViews, viewHolder.interactionViews, viewHolder.adChoicesView);
        }

        bindText(data);
        bindMedia(data);
        bindLogo(data.getNetworkId(), data.getAdLogo());
        // Button style 1 reveals the extra view, and other styles leave its visibility as the
        // layout had it.
        if (config.getButtonStyle() == 1) {
            if (viewHolder.extraView != null)
                viewHolder.extraView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void releaseResources() throws Exception {
        // After release the holder and context are null. Pending image callbacks check the holder
        // and return, and getAdView returns null.
        viewHolder = null;
        context = null;
        dataBound = false;
    }


    public final int getPlaceholderIndex() {
        return 0;
    }

    public final void blurBackground(Bitmap bitmap) {
        if (viewHolder == null || viewHolder.backgroundView == null || bitmap == null) {
            return;
        }
        try {
            // Uses a radius 25 blur. When the blur yields null the background is left as it was,
            // and an exception hides the background while keeping its layout space.
            Bitmap blurredBitmap = BlurUtils.blurBitmap(context, bitmap, 25f);
            if (blurredBitmap != null) {
                viewHolder.backgroundView.setImageBitmap(blurredBitmap);
                viewHolder.backgroundView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            if (viewHolder.backgroundView != null) {
                viewHolder.backgroundView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public View getAdView() {
        if (viewHolder != null) {
            return viewHolder.mediaView;
        }
        return null;
    }

    public final void hideImage() {
        if (viewHolder != null && viewHolder.imageView != null) {
            viewHolder.imageView.setVisibility(View.GONE);
        }
    }

    public final void hideMediaView() {
        if (viewHolder != null && viewHolder.mediaView != null) {
            viewHolder.mediaView.setVisibility(View.GONE);
        }
    }

    public boolean isDataBound() {
        return dataBound;
    }

    /**
     * 加载图片
     */
    public final void loadImages(final TBVivaNativeData data) {
        // Nothing loads, not even the icon, unless a background view exists. For patterns other
        // than 4 the first listed image, blurred at radius 5, becomes the background, and for
        // pattern 4 the blurred icon does instead. For example, a pattern 1 ad with an image list
        // and an icon URL blurs the first image into the background and shows the icon unblurred.
        if (viewHolder != null && viewHolder.backgroundView != null) {
            int adPatternType = data.getAdPatternType();
            if (adPatternType != 4 && data.getImageList() != null && !data.getImageList().isEmpty()) {
                final TBVivaImage image = data.getImageList().get(0);
                if (image != null) {
                    if (!TextUtils.isEmpty(image.getImageUrl())) {
                        ImageManager.with(context).getBitmap(image.getImageUrl(), new ImageManager.BitmapLoadedListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // The callback may arrive after releaseResources, so the holder is
                                // checked again here.
                                if (bitmap != null && viewHolder != null && viewHolder.backgroundView != null) {
                                    Bitmap blurredBitmap = BlurUtils.blurBitmap(context, bitmap, 5f);
                                    viewHolder.backgroundView.setImageBitmap(blurredBitmap);
                                }
                            }

                            @Override
                            public void onBitmapLoadFailed() {
                            }
                        });
                    }
                }
            }

            if (!TextUtils.isEmpty(data.getIconUrl())) {
                ImageManager.with(context).getBitmap(data.getIconUrl(), new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            if (viewHolder != null && viewHolder.iconView != null) {
                                viewHolder.iconView.setVisibility(View.VISIBLE);
                                viewHolder.iconView.setImageBitmap(bitmap);
                            }
                            if (viewHolder != null && viewHolder.backgroundView != null && data.getAdPatternType() == 4) {
                                Bitmap blurredBitmap = BlurUtils.blurBitmap(context, bitmap, 5f);
                                viewHolder.backgroundView.setImageBitmap(blurredBitmap);
                            }
                        }
                    }

                    @Override
                    public void onBitmapLoadFailed() {
                    }
                });
            }
        }
    }

    /**
     * With an icon URL the view is made visible before the load and hidden on failure. Without
     * one, template 4102001 keeps the view visible at zero width with a 10 dp left margin, and any
     * other template hides it. The cast requires the icon's layout parameters to be RelativeLayout
     * parameters.
     */
    public final void loadIcon(TBVivaNativeData data) {
        if (viewHolder != null && viewHolder.iconView != null) {
            if (!TextUtils.isEmpty(data.getIconUrl())) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                ImageManager.with(context).getBitmap(data.getIconUrl(), new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (viewHolder != null && viewHolder.iconView != null) {
                            if (bitmap != null) {
                                viewHolder.iconView.setImageBitmap(bitmap);
                            }

                        }
                    }

                    @Override
                    public void onBitmapLoadFailed() {
                        if (viewHolder != null && viewHolder.iconView != null) viewHolder.iconView.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                if ("4102001".equals(config.getTemplateId())) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.getLayoutParams().width = UIUtils.dp2px(context, 0);
                    ((RelativeLayout.LayoutParams) viewHolder.iconView.getLayoutParams()).leftMargin = UIUtils.dp2px(context, 10);
                } else {
                    viewHolder.iconView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public final void bindLogo(int networkId, Bitmap logo) {
        // Returns unless both the logo and badge views exist. Some network ids get a bundled
        // resource and others use the supplied bitmap, and only id 998 and unlisted ids make the
        // badge visible. For example, id 22 shares the network 13 resource and leaves the badge
        // untouched, while id 50 falls to default, showing the badge and the supplied bitmap.
        if (viewHolder.logoView == null || viewHolder.badgeView == null) return;
        switch (networkId) {
            case 1:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork1);
                break;
            case 9:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork9);
                break;
            case 13:
            case 22:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork13);
                break;
            case 16:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork16);
                break;
            case 19:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork19);
                break;
            case 21:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork21);
                break;
            case 23:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 24:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 26:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 28:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork28);
                break;
            case 29:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork29);
                break;
            case 34:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 35:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 38:
                viewHolder.logoView.setImageBitmap(logo);
                break;
            case 41:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork41);
                break;
            case 42:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork42);
                break;
            case 998:
                // For 998 a null bitmap hides the logo instead of leaving it blank.
                if (logo != null) {
                    viewHolder.logoView.setImageBitmap(logo);
                } else {
                    viewHolder.logoView.setVisibility(View.GONE);
                }
                if (viewHolder.badgeView != null) viewHolder.badgeView.setVisibility(View.VISIBLE);
                break;
            case 999:
                viewHolder.logoView.setImageResource(ResourceIds.ResourceGroup3.logoNetwork999);
                break;
            default:
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.logoView.setImageBitmap(logo);
                break;
        }
    }

    public final void bindMedia(TBVivaNativeData data) {
        // Pattern 4 shows and binds the media view and hides the image. Patterns 1 to 3 bind the
        // image view with index 0 and hide the media view, and any other pattern touches neither.
        // The icon loads in every case.
        int adPatternType = data.getAdPatternType();
        if (adPatternType == 4) {
            if (viewHolder.mediaView != null) {
                viewHolder.mediaView.setVisibility(View.VISIBLE);
                // Template 7002001 on network 42 gets a fixed 300 by 200 size in raw pixels, not
                // dp.
                if ("7002001".equals(config.getTemplateId()) && data.getNetworkId() == 42) {
                    viewHolder.mediaView.getLayoutParams().height = 200;
                    viewHolder.mediaView.getLayoutParams().width = 300;
                }
                data.bindMediaView(context, viewHolder.mediaView);
            }
            hideImage();
        } else if (adPatternType == 2 || adPatternType == 3 || adPatternType == 1) {
            // Only the one image view is passed, so at most a single image is bound.
            List<ImageView> glReportImages = new ArrayList<>();
            if (viewHolder.imageView != null) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                glReportImages.add(viewHolder.imageView);
                data.bindImageViews(context, glReportImages, 0);
            }
            hideMediaView();
        }
        loadIcon(data);
    }

    /**
     * Each text view is set only if present, and the call-to-action view gets text only when it is
     * a TextView.
     */
    public final void bindText(TBVivaNativeData data) {
        if (viewHolder != null) {
            if (viewHolder.titleView != null) {
                viewHolder.titleView.setText(data.getTitle());
            }

            if (viewHolder.descView != null) {
                viewHolder.descView.setText(data.getDesc());
            }

            if (viewHolder.ctaView != null) {
                if (viewHolder.ctaView instanceof TextView) {
                    ((TextView) viewHolder.ctaView).setText(data.getCTAText());
                }
            }
        }
    }

    public static class ViewHolder {
        public final View rootView;
        public final View ctaView;
        public final TextView titleView;
        public final TextView descView;
        public final ImageView logoView;
        public final TextView badgeView;
        public final View extraView;
        public final View adChoicesView;
        public final ImageView iconView;
        public final ImageView backgroundView;
        public final ViewGroup mediaView;
        public final ImageView imageView;
        public final List<View> clickViews;
        public final List<View> interactionViews;
        public final View privacyView;

        /**
         * The argument order differs from the field order: root, title, description, call to
         * action, extras, icon, badge, logo, media container, image, click list, interaction list,
         * ad choices, background, privacy.
         */
        public ViewHolder(View rootView, TextView title, TextView description, View callToAction,
                   View extras, ImageView iconView, TextView badge, ImageView logoView, ViewGroup mediaContainer,
                   ImageView imageView,
                   List<View> clickViews, List<View> interactionViews,
                   View adChoicesView,
                   ImageView backgroundView, View privacyView) {
            this.rootView = rootView;
            this.titleView = title;
            this.descView = description;
            this.ctaView = callToAction;
            this.extraView = extras;
            this.iconView = iconView;
            this.badgeView = badge;
            this.logoView = logoView;
            this.imageView = imageView;
            // Null lists become new empty lists, so onRender can add to interactionViews without a
            // null check.
            this.clickViews = clickViews == null ? new ArrayList<>() : clickViews;
            this.interactionViews = interactionViews == null ? new ArrayList<>() : interactionViews;
            this.adChoicesView = adChoicesView;
            this.backgroundView = backgroundView;
            this.mediaView = mediaContainer;
            this.privacyView = privacyView;
        }
    }
}
