/*
 * Gives the template's view ids and its layout id as names from a layout file, each copied at
 * class initialization from a numbered slot in ResourceIds. View ids come from ResourceGroup4 and
 * the layout id from ResourceGroup5. TemplateResources reads the same slots under other names, so
 * ad_button here and anchorView there hold the same number.
 */
package com.renberix.sdk.core;

/**
 * Resource ids of template 4102001 (TemplateRenderer) under their resource names. The numbers are
 * those of {@link ResourceIds}; the names are the ids of res/layout/template_view.xml.
 */
public final class TemplateRes {

    /**
     * Slots run from resId1 to resId28, but resId16, resId22 and resId23 are never read here.
     */
    public static final class id {
        public static int ad_button = ResourceIds.ResourceGroup4.resId1;
        public static int ad_close_volume_btn = ResourceIds.ResourceGroup4.resId2;
        public static int ad_title = ResourceIds.ResourceGroup4.resId3;
        public static int app_developer = ResourceIds.ResourceGroup4.resId4;
        public static int app_terms = ResourceIds.ResourceGroup4.resId5;
        public static int background_view = ResourceIds.ResourceGroup4.resId6;
        public static int card_follow = ResourceIds.ResourceGroup4.resId7;
        public static int click_container = ResourceIds.ResourceGroup4.resId8;
        public static int icon_text = ResourceIds.ResourceGroup4.resId9;
        public static int interaction_container_1 = ResourceIds.ResourceGroup4.resId10;
        public static int interaction_container_2 = ResourceIds.ResourceGroup4.resId11;
        public static int interaction_container_3 = ResourceIds.ResourceGroup4.resId12;
        public static int iv_shake_logo = ResourceIds.ResourceGroup4.resId13;
        public static int logo_image = ResourceIds.ResourceGroup4.resId14;
        public static int media_container = ResourceIds.ResourceGroup4.resId15;
        /**
         * This line jumps from resId15 to resId17, so no name here maps to resId16.
         */
        public static int no_button_text = ResourceIds.ResourceGroup4.resId17;
        public static int remind = ResourceIds.ResourceGroup4.resId18;
        public static int retry_indicator = ResourceIds.ResourceGroup4.resId19;
        public static int rl_shake = ResourceIds.ResourceGroup4.resId20;
        public static int rl_shake_video = ResourceIds.ResourceGroup4.resId21;
        /**
         * This line jumps from resId21 to resId24, leaving resId22 and resId23 unnamed.
         */
        public static int tv_shake_video = ResourceIds.ResourceGroup4.resId24;
        public static int video_close_img = ResourceIds.ResourceGroup4.resId25;
        public static int video_close_logo = ResourceIds.ResourceGroup4.resId26;
        public static int video_close_title = ResourceIds.ResourceGroup4.resId27;
        public static int video_guide_view = ResourceIds.ResourceGroup4.resId28;
    }

    public static final class layout {
        /**
         * This layout takes resId1 of ResourceGroup5, while TemplateResources exposes resId2 of
         * that group.
         */
        public static int template_view = ResourceIds.ResourceGroup5.resId1;
    }
}
