/*
 * Supplies the native template view. supports decides whether a config belongs to this provider,
 * and createView inflates the template layout into a MixedAdView and attaches behaviour components
 * to it. The order inside createView matters: inflateView binds the views and stores a
 * TemplateViewHolder as the root's ad object, and the later steps fetch it back through getHolder
 * and do nothing if it is missing. Depending on config flags and the request's display rate, the
 * steps add click and impression views, a blur layer over the icon and a privacy component to the
 * root.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeTemplateView extends CustomViewPolicy implements CustomViewProvider {
    public static final String TEMPLATE_ID = "7002001";

    /** 判断是否由当前类提供 */
    @Override
    public boolean supports(ITBVivaCustomViewConfig cfg) {
        // Accepts the exact template id or any config that isCustomTemplate approves, and refuses
        // a null config.
        if (cfg == null) return false;
        String tid = cfg.getTemplateId();
        if (TEMPLATE_ID.equals(tid)) return true;
        return isCustomTemplate(cfg);
    }

    /** 创建视图 */
    @Override
    public MixedAdView createView(Context context,
                                  ITBVivaCustomViewConfig cfg,
                                  AdRequest adReq) {
        initialize(context, cfg);
        MixedAdView root = new MixedAdView(context, cfg, adReq);
        inflateView(context, root);
        setupClickAreas(root, cfg, adReq);
        attachDisclaimer(root, cfg);
        attachVideoView(root, cfg);
        return root;
    }

    /**
     * Looks up the template's views by id and packs them into a TemplateViewHolder. The slots
     * passed as null have no matching view in this layout.
     */
    private void bindViews(Context ctx, View v, MixedAdView root){
        RelativeLayout nativeContentView = v.findViewById(ResourceIds.ResourceGroup4.nativeContentView);
        FrameLayout mediaView = v.findViewById(ResourceIds.ResourceGroup4.mediaView);
        View clickView = v.findViewById(ResourceIds.ResourceGroup4.clickView);
        ImageView iconImageView = v.findViewById(ResourceIds.ResourceGroup4.iconImageView);
        FrameLayout adFrameLayout = v.findViewById(ResourceIds.ResourceGroup4.adFrameLayout);
        ImageView adLogoView = v.findViewById(ResourceIds.ResourceGroup4.adLogoView);
        TextView ctaButton = v.findViewById(ResourceIds.ResourceGroup4.ctaButton);
        ImageView closeView = v.findViewById(ResourceIds.ResourceGroup4.closeView);
        TextView appName = v.findViewById(ResourceIds.ResourceGroup4.appName);
        TextView nativeTitle = v.findViewById(ResourceIds.ResourceGroup4.nativeTitle);
        TextView nativeDesc = v.findViewById(ResourceIds.ResourceGroup4.nativeDesc);
        ImageView skipImageView = v.findViewById(ResourceIds.ResourceGroup4.skipImageView);

        TemplateViewHolder holder = new TemplateViewHolder(
                v,
                nativeContentView,
                mediaView,
                iconImageView,
                null,
                null,
                v.findViewById(ResourceIds.ResourceGroup4.secondAdChoicesView),
                null, null,
                adFrameLayout,
                adLogoView,
                clickView,
                null,
                appName,
                nativeTitle,
                nativeDesc,
                null, null, null,
                ctaButton,
                closeView,
                null, null, null, null, null, null, null
        );

        root.setAdObject(holder);

        // The skip image, when the layout has one, closes the ad directly rather than going
        // through the binder.
        if (skipImageView != null) {
            skipImageView.setOnClickListener(view -> {
                if (root != null) root.closeAd();
            });
        }

    }

    /**
     * Returns null when the root carries no TemplateViewHolder, for example if bindViews has not
     * run, which makes every caller return early.
     */
    private TemplateViewHolder getHolder(MixedAdView root) {
        if (root == null) return null;
        Object obj = root.getAdObject();
        return (obj instanceof TemplateViewHolder) ? (TemplateViewHolder) obj : null;
    }

    private void inflateView(Context ctx, MixedAdView root) {
        ViewGroup parent = root.getContainer();
        int layoutId = ResourceIds.ResourceGroup5.nativeTemplateLayout;
        View v = inflateLayout(ctx, layoutId);
        // The template fills the container's width and wraps its content in height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parent.addView(v, lp);
        bindViews(ctx, v, root);
    }

    private void setupClickAreas(MixedAdView root,
                                 ITBVivaCustomViewConfig cfg,
                                 AdRequest req) {

        // Clickable views always include descView. Full-screen mode adds the full-screen view and
        // hides clickView; otherwise mediaView is added and clickView is shown.
        TemplateViewHolder holder = getHolder(root);
        if (holder == null) return;

        List<View> clicks = new ArrayList<>(Collections.singletonList(holder.descView));

        if (cfg.isFullScreenClickEnabled()) {
            clicks.add(holder.fullScreenClickView);
            holder.clickView.setVisibility(View.GONE);
        } else {
            clicks.add(holder.mediaView);
            holder.clickView.setVisibility(View.VISIBLE);
            // The listener performs no action, so taps that land on clickView are taken by it with
            // no effect.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击动作为空
                    return;
                }
            });
        }

        List<View> impressions = new ArrayList<>(Collections.singletonList(holder.descView));

        // adChoicesView is shown and counted for impressions only when the request's display rate
        // is at least randomValue; otherwise it is hidden and only descView counts.
        if (req.getDisplayRate() >= randomValue) {
            holder.adChoicesView.setVisibility(View.VISIBLE);
            impressions.add(holder.adChoicesView);
        } else {
            holder.adChoicesView.setVisibility(View.GONE);
        }

        // The binder receives the holder's views together with the two lists built above and is
        // attached to the root as a component.
        NativeAdViewBinder binder = new NativeAdViewBinder(new NativeAdViewBinder.ViewHolder(
                holder.rootView,
                holder.appNameView,
                holder.descriptionView,
                holder.descView,
                holder.extraView,
                null,
                holder.badgeView,
                holder.closeView,
                holder.adFrameLayout,
                holder.adLogoView,
                clicks,
                impressions,
                null,
                holder.iconImageView,
                holder.clickView
        ));
        root.addComponent(binder);
    }

    /**
     * Adds a blur layer built on the icon image when blur background is enabled or the config is a
     * special template; nothing else is attached here.
     */
    public final void attachDisclaimer(MixedAdView root,
                                       ITBVivaCustomViewConfig cfg) {
        TemplateViewHolder holder = getHolder(root);
        if (holder == null) return;

        if (shouldBlurBackground(cfg) || isSpecialTemplate(cfg)) {
            BlurBackgroundLayer blurLayer =
                    new BlurBackgroundLayer(new BlurBackgroundLayer.ImageHolder(holder.iconImageView));
            root.addComponent(blurLayer);
        }
    }

    /**
     * Adds a privacy component only when the config has a privacy URL and the holder has a
     * controller container.
     */
    public final void attachVideoView(MixedAdView root,
                                      ITBVivaCustomViewConfig cfg) {
        TemplateViewHolder holder = getHolder(root);
        if (holder == null) return;

        if (hasPrivacyUrl(cfg) && holder.controllerContainer != null) {
            PrivacyComponent.ContainerPair pair =
                    new PrivacyComponent.ContainerPair(holder.controllerContainer, holder.privacyView);
            root.addComponent(new PrivacyComponent(pair));
        }
    }

    /**
     * True for any template id that begins with "7", such as "7002001" or "71"; false for null.
     */
    public final boolean isTemplateIdPrefixed(ITBVivaCustomViewConfig cfg) {
        String templateId = cfg.getTemplateId();
        return templateId != null && templateId.startsWith("7");
    }

    public final boolean isCustomTemplate(ITBVivaCustomViewConfig cfg) {
        return isTemplateIdPrefixed(cfg) || hasValidTotalTime(cfg);
    }

    public final boolean isClickEnabled(ITBVivaCustomViewConfig cfg) {
        return isSpecialTemplate(cfg);
    }

    /**
     * True when the total time is 0 or less or above 10, so the factory's default of -1 passes and
     * only 1 through 10 fail. For example, 5 gives false and 11 gives true.
     */
    public final boolean hasValidTotalTime(ITBVivaCustomViewConfig cfg) {
        int total = cfg.getNativeTotalTime();
        return total <= 0 || total > 10;
    }

    /**
     * The template id doubles as the provider name.
     */
    @Override
    public String getProviderName() {
        return TEMPLATE_ID;
    }
}
