/*
 * Inflates a template layout under Robolectric and checks that every view id the template factory
 * looks up exists with the class the factory casts it to. It also checks that resources looked up
 * by name at runtime carry the same numbers as the constants in ResourceIds and TemplateRes.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renberix.sdk.core.TemplateResources.ResourceGroup4;
import com.renberix.sdk.core.widget.RoundImageView;
import com.renberix.sdk.core.widget.TbCircleImageView;
import com.renberix.sdk.core.widget.TbLightingAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template layouts are built into the plug-in's resources under the numbers of ResourceIds. */
@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutTest {

    @Test
    public void carouselTemplateInflatesWithTheViewsItsFactoryLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a null parent returns the layout's own root view, from which each id is
        // looked up.
        View root = LayoutInflater.from(context).inflate(TemplateResources.ResourceGroup5.resId2, null);

        // The views Template4012001Factory binds, with the classes it casts them to.
        assertTrue(root.findViewById(ResourceGroup4.backgroundImage) instanceof RoundImageView);
        // Each instanceof also fails when the id is missing, since findViewById then gives null.
        assertTrue(root.findViewById(ResourceGroup4.iconContainer) instanceof FrameLayout);
        assertTrue(root.findViewById(ResourceGroup4.iconView) instanceof ImageView);
        assertTrue(root.findViewById(ResourceGroup4.contentLayout) instanceof LinearLayout);
        assertTrue(root.findViewById(ResourceGroup4.skipText) instanceof TextView);
        assertTrue(root.findViewById(ResourceGroup4.title) instanceof TextView);
        assertTrue(root.findViewById(ResourceGroup4.lightingView) instanceof TbLightingAnimationView);
        assertTrue(root.findViewById(ResourceGroup4.guideRoot) instanceof RelativeLayout);
        assertTrue(root.findViewById(ResourceGroup4.guideContainer) instanceof RelativeLayout);
        assertTrue(root.findViewById(ResourceGroup4.shakeRootContainer) instanceof RelativeLayout);

        // The icon's border comes from the TbCircleImageView styleable (ResourceGroup8.intArr1).
        TbCircleImageView icon = root.findViewById(ResourceGroup4.appIcon);
        // The border width equals the screen density rounded, i.e. one dp in pixels (1 at density
        // 1.0, 3 at density 3.0).
        assertEquals(Math.round(context.getResources().getDisplayMetrics().density), icon.borderWidth);
    }

    @Test
    public void resourcesLookedUpByNameHaveTheNumbersOfResourceIds() {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for a name it cannot find, so these checks also catch a resource
        // that was left out of the build.
        assertEquals(ResourceIds.ResourceGroup3.resId31,
                context.getResources().getIdentifier("tobid_image_ad_sound_off", "drawable", context.getPackageName()));
        assertEquals(ResourceIds.ResourceGroup3.resId32,
                context.getResources().getIdentifier("tobid_image_ad_sound_on", "drawable", context.getPackageName()));
        assertEquals(ResourceIds.style.dialogTheme,
                context.getResources().getIdentifier("tobid_dialog_theme", "style", context.getPackageName()));
        assertEquals(TemplateRes.layout.template_view,
                context.getResources().getIdentifier("template_view", "layout", context.getPackageName()));
    }
}
