/*
 * Gives a second template's view ids under its own names, each copied at class initialization from
 * the same ResourceIds.ResourceGroup4 slots that TemplateRes reads. The same number therefore has
 * two names, for example resId9 as title here and icon_text in TemplateRes. Code must use one
 * class's names for one template, or it reads views meant for another.
 */
package com.renberix.sdk.core;

/**
 * Resource ids of template 4012001 (Template4012001Factory) under the names it uses: the ids of
 * res/layout/tobid_template_fullscreen.xml (layout tobid_template_carousel), numbered as in {@link ResourceIds}.
 */
public final class TemplateResources {

    /**
     * Field order follows the slot numbers, so slot N is the Nth name, up to resId21, where the
     * numbering jumps.
     */
    public static final class ResourceGroup4 {
        public static int anchorView = ResourceIds.ResourceGroup4.resId1;
        public static int soundButton = ResourceIds.ResourceGroup4.resId2;
        public static int skipText = ResourceIds.ResourceGroup4.resId3;
        public static int logo = ResourceIds.ResourceGroup4.resId4;
        public static int badgeText = ResourceIds.ResourceGroup4.resId5;
        public static int backgroundImage = ResourceIds.ResourceGroup4.resId6;
        public static int promptText = ResourceIds.ResourceGroup4.resId7;
        public static int bannerContainer = ResourceIds.ResourceGroup4.resId8;
        public static int title = ResourceIds.ResourceGroup4.resId9;
        public static int contentLayout = ResourceIds.ResourceGroup4.resId10;
        public static int skipArea = ResourceIds.ResourceGroup4.resId11;
        public static int closeButton = ResourceIds.ResourceGroup4.resId12;
        public static int shakeIcon = ResourceIds.ResourceGroup4.resId13;
        public static int appIcon = ResourceIds.ResourceGroup4.resId14;
        public static int bodyContainer = ResourceIds.ResourceGroup4.resId15;
        /**
         * Unlike TemplateRes, this class uses resId16, here as guideRoot.
         */
        public static int guideRoot = ResourceIds.ResourceGroup4.resId16;
        public static int description = ResourceIds.ResourceGroup4.resId17;
        public static int primaryContainer = ResourceIds.ResourceGroup4.resId18;
        public static int guideContainer = ResourceIds.ResourceGroup4.resId19;
        public static int shakeRootContainer = ResourceIds.ResourceGroup4.resId20;
        public static int shakeBodyContainer = ResourceIds.ResourceGroup4.resId21;
        /**
         * The numbering jumps from resId21 to resId24, so resId22 and resId23 have no name here
         * either.
         */
        public static int shakeTitle = ResourceIds.ResourceGroup4.resId24;
        public static int iconView = ResourceIds.ResourceGroup4.resId25;
        public static int lightingView = ResourceIds.ResourceGroup4.resId26;
        public static int ctaButton = ResourceIds.ResourceGroup4.resId27;
        public static int iconContainer = ResourceIds.ResourceGroup4.resId28;
    }

    /**
     * Only resId2 of ResourceGroup5 is exposed, under its slot name, unlike TemplateRes's
     * template_view at resId1.
     */
    public static final class ResourceGroup5 {
        public static int resId2 = ResourceIds.ResourceGroup5.resId2;
    }
}
