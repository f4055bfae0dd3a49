/*
 * Tables of Android resource ids, held as public static int fields that are not final and grouped
 * in nested classes. In each group, the resIdN values are consecutive and rise by one from resId1.
 * ResourceGroup3, ResourceGroup4, ResourceGroup5 and style add named fields that copy a resIdN
 * value during class initialization, so one id can carry several names. ResourceGroup8 holds two
 * int arrays built from ResourceGroup2's values, plus index fields into them.
 */
package com.renberix.sdk.core;

/**
 * Resource id tables of the SDK package.
 */
public final class ResourceIds {

    /**
     * Four consecutive ids, with no named aliases in this class.
     */
    public static final class ResourceGroup1 {
        public static int resId1 = 2113994752;
        public static int resId2 = 2113994753;
        public static int resId3 = 2113994754;
        public static int resId4 = 2113994755;
    }

    /**
     * Attribute ids referenced by the arrays in {@link ResourceGroup8}.
     */
    public static final class ResourceGroup2 {
        /**
         * resId1 to resId5 are repeated as literals in ResourceGroup8.intArr1, and resId6 to
         * resId13 in intArr2, in the same order; a value changed here without editing the array no
         * longer matches the slot its index field points to.
         */
        public static int resId1 = 2114060288;
        public static int resId2 = 2114060289;
        public static int resId3 = 2114060290;
        public static int resId4 = 2114060291;
        public static int resId5 = 2114060292;
        public static int resId6 = 2114060293;
        public static int resId7 = 2114060294;
        public static int resId8 = 2114060295;
        public static int resId9 = 2114060296;
        public static int resId10 = 2114060297;
        public static int resId11 = 2114060298;
        public static int resId12 = 2114060299;
        public static int resId13 = 2114060300;
    }

    /**
     * Thirty-four consecutive ids; only resId1 to resId11 receive logo names below.
     */
    public static final class ResourceGroup3 {
        public static int resId1 = 2114125824;
        public static int resId2 = 2114125825;
        public static int resId3 = 2114125826;
        public static int resId4 = 2114125827;
        public static int resId5 = 2114125828;
        public static int resId6 = 2114125829;
        public static int resId7 = 2114125830;
        public static int resId8 = 2114125831;
        public static int resId9 = 2114125832;
        public static int resId10 = 2114125833;
        public static int resId11 = 2114125834;
        public static int resId12 = 2114125835;
        public static int resId13 = 2114125836;
        public static int resId14 = 2114125837;
        public static int resId15 = 2114125838;
        public static int resId16 = 2114125839;
        public static int resId17 = 2114125840;
        public static int resId18 = 2114125841;
        public static int resId19 = 2114125842;
        public static int resId20 = 2114125843;
        public static int resId21 = 2114125844;
        public static int resId22 = 2114125845;
        public static int resId23 = 2114125846;
        public static int resId24 = 2114125847;
        public static int resId25 = 2114125848;
        public static int resId26 = 2114125849;
        public static int resId27 = 2114125850;
        public static int resId28 = 2114125851;
        public static int resId29 = 2114125852;
        public static int resId30 = 2114125853;
        public static int resId31 = 2114125854;
        public static int resId32 = 2114125855;
        public static int resId33 = 2114125856;
        public static int resId34 = 2114125857;

        /** Network logos (drawable/tobid_ad_logo_network_N); resId30 is the close icon. */
        public static int logoNetwork1 = resId1;
        /**
         * Java rejects a simple-name forward reference in a static initializer, so these aliases
         * must stay below the resIdN fields they copy. The aliases take resId1 to resId11 in
         * declaration order, which sorts the suffixes as strings (1, 13, 16, ... 9, 999) rather
         * than as numbers, so the id for a new suffix cannot be worked out from its number.
         */
        public static int logoNetwork13 = resId2;
        public static int logoNetwork16 = resId3;
        public static int logoNetwork19 = resId4;
        public static int logoNetwork21 = resId5;
        public static int logoNetwork28 = resId6;
        public static int logoNetwork29 = resId7;
        public static int logoNetwork41 = resId8;
        public static int logoNetwork42 = resId9;
        public static int logoNetwork9 = resId10;
        public static int logoNetwork999 = resId11;
    }

    public static final class ResourceGroup4 {
        /**
         * Sixty-nine ids; each resIdN equals resId1 plus N minus 1, so resId69 is 2114191360 + 68
         * = 2114191428.
         */
        public static int resId1 = 2114191360;
        public static int resId2 = 2114191361;
        public static int resId3 = 2114191362;
        public static int resId4 = 2114191363;
        public static int resId5 = 2114191364;
        public static int resId6 = 2114191365;
        public static int resId7 = 2114191366;
        public static int resId8 = 2114191367;
        public static int resId9 = 2114191368;
        public static int resId10 = 2114191369;
        public static int resId11 = 2114191370;
        public static int resId12 = 2114191371;
        public static int resId13 = 2114191372;
        public static int resId14 = 2114191373;
        public static int resId15 = 2114191374;
        public static int resId16 = 2114191375;
        public static int resId17 = 2114191376;
        public static int resId18 = 2114191377;
        public static int resId19 = 2114191378;
        public static int resId20 = 2114191379;
        public static int resId21 = 2114191380;
        public static int resId22 = 2114191381;
        public static int resId23 = 2114191382;
        public static int resId24 = 2114191383;
        public static int resId25 = 2114191384;
        public static int resId26 = 2114191385;
        public static int resId27 = 2114191386;
        public static int resId28 = 2114191387;
        public static int resId29 = 2114191388;
        public static int resId30 = 2114191389;
        public static int resId31 = 2114191390;
        public static int resId32 = 2114191391;
        public static int resId33 = 2114191392;
        public static int resId34 = 2114191393;
        public static int resId35 = 2114191394;
        public static int resId36 = 2114191395;
        public static int resId37 = 2114191396;
        public static int resId38 = 2114191397;
        public static int resId39 = 2114191398;
        public static int resId40 = 2114191399;
        public static int resId41 = 2114191400;
        public static int resId42 = 2114191401;
        public static int resId43 = 2114191402;
        public static int resId44 = 2114191403;
        public static int resId45 = 2114191404;
        public static int resId46 = 2114191405;
        public static int resId47 = 2114191406;
        public static int resId48 = 2114191407;
        public static int resId49 = 2114191408;
        public static int resId50 = 2114191409;
        public static int resId51 = 2114191410;
        public static int resId52 = 2114191411;
        public static int resId53 = 2114191412;
        public static int resId54 = 2114191413;
        public static int resId55 = 2114191414;
        public static int resId56 = 2114191415;
        public static int resId57 = 2114191416;
        public static int resId58 = 2114191417;
        public static int resId59 = 2114191418;
        public static int resId60 = 2114191419;
        public static int resId61 = 2114191420;
        public static int resId62 = 2114191421;
        public static int resId63 = 2114191422;
        public static int resId64 = 2114191423;
        public static int resId65 = 2114191424;
        public static int resId66 = 2114191425;
        public static int resId67 = 2114191426;
        public static int resId68 = 2114191427;
        public static int resId69 = 2114191428;

        /**
         * The names the templates use. resId1-resId28 are the ids of the layouts (see TemplateRes.id).
         */
        // Template 7002001 (res/layout/tobid_template_banner.xml).
        public static int nativeContentView = resId8;
        /**
         * The aliases are copies taken once, when the class initializes; assigning a new value to
         * a resIdN at runtime leaves every alias that copied it unchanged. Inside a template block
         * each name has its own resIdN, but blocks reuse ids under other names: resId15 is
         * mediaView here and contentContainer, tiktokDislike and CONTENT_CONTAINER below, so
         * changing resId15's value moves all four.
         */
        public static int mediaView = resId15;
        public static int iconImageView = resId6;
        public static int secondAdChoicesView = resId12;
        public static int adFrameLayout = resId28;
        public static int adLogoView = resId25;
        public static int clickView = resId1;
        public static int appName = resId9;
        public static int nativeTitle = resId17;
        public static int nativeDesc = resId27;
        public static int ctaButton = resId5;
        public static int closeView = resId4;
        public static int skipImageView = resId23;
        // Template 2002001 (res/layout/tobid_template_video.xml).
        public static int contentContainer = resId15;
        /**
         * Every alias in the four template blocks points at one of resId1 to resId28; resId29 to
         * resId69 get no name in this class.
         */
        public static int backgroundImage = resId6;
        public static int infoLayout = resId10;
        public static int counterLayout = resId11;
        public static int closeButton = resId12;
        public static int counterText = resId3;
        public static int soundButton = resId2;
        public static int mediaContainer = resId28;
        public static int mainImage = resId25;
        public static int actionButton = resId1;
        public static int iconImage = resId14;
        public static int titleText = resId9;
        public static int descriptionText = resId17;
        public static int actionText = resId27;
        public static int lightingView = resId26;
        public static int controllerContainer = resId18;
        public static int sourceText = resId5;
        public static int logoImage = resId4;
        public static int shakeLayout = resId20;
        public static int shakeContentLayout = resId21;
        public static int shakeIcon = resId13;
        public static int shakeText = resId24;
        public static int footerView = resId22;
        // Template 4012002 (res/layout/tobid_template_banner_variant.xml); it also uses mediaContainer, iconImageView, soundButton and ctaButton above.
        public static int mediaLayout = resId8;
        /**
         * The four borrowed fields keep their values from the blocks above (mediaContainer
         * resId28, iconImageView resId6, soundButton resId2, ctaButton resId5), and none of the 22
         * names declared in this block reuses those four ids.
         */
        public static int adRatingBar = resId10;
        public static int adBadge = resId11;
        public static int ksBadge = resId12;
        public static int ksBadgeTextView = resId3;
        public static int tiktokDislike = resId15;
        public static int adLogo = resId25;
        public static int privacyContainer = resId1;
        public static int privacyIconImageView = resId14;
        public static int privacyTextView = resId9;
        public static int headline = resId17;
        public static int description = resId27;
        public static int skipContainer = resId18;
        public static int skipContainerLeft = resId16;
        public static int skipText = resId26;
        public static int skipIcon = resId4;
        public static int strategyIconRevive = resId20;
        public static int strategyIconEvoke = resId21;
        public static int strategyImage = resId13;
        public static int strategyText = resId24;
        public static int strategyTextRevive = resId7;
        public static int strategyContainer = resId19;
        // Template 4012003 (res/layout/tobid_template_fullscreen.xml).
        public static int MEDIA_CONTAINER = resId8;
        public static int CONTENT_CONTAINER = resId15;
        public static int COVER_IMAGE = resId6;
        public static int INFO_LAYOUT = resId10;
        public static int COUNTDOWN_LAYOUT = resId11;
        public static int COUNTDOWN_DIVIDER = resId12;
        public static int COUNTDOWN_TEXT = resId3;
        public static int SOUND_BUTTON = resId2;
        public static int CLOSE_LAYOUT = resId28;
        public static int CLOSE_IMAGE = resId25;
        public static int CLICK_MASK = resId1;
        public static int ICON_IMAGE = resId14;
        public static int TITLE_TEXT = resId9;
        public static int DESCRIPTION_TEXT = resId17;
        public static int ACTION_TEXT = resId27;
        public static int LIGHTING_VIEW = resId26;
        public static int REWARD_TIP_LAYOUT = resId18;
        public static int IMAGE_LAYOUT = resId16;
        public static int REWARD_TIP_TEXT = resId5;
        public static int AD_LOGO = resId4;
        public static int SHAKE_LAYOUT = resId20;
        public static int SHAKE_TIP_LAYOUT = resId21;
        public static int SHAKE_ICON = resId13;
        public static int SHAKE_TEXT = resId24;
        public static int SOURCE_TEXT = resId7;
        public static int CONTROLLER_CONTAINER = resId19;
    }

    /**
     * Seven ids; the three layout names below copy resId3, resId4 and resId5 in that order, and
     * the other four get no name here.
     */
    public static final class ResourceGroup5 {
        public static int resId1 = 2114256896;
        public static int resId2 = 2114256897;
        public static int resId3 = 2114256898;
        public static int resId4 = 2114256899;
        public static int resId5 = 2114256900;
        public static int resId6 = 2114256901;
        public static int resId7 = 2114256902;
        // The template layouts; resId6 is unused.
        public static int nativeTemplateLayout = resId3;
        public static int templateLayout = resId4;
        public static int FULL_SCREEN_TEMPLATE_LAYOUT = resId5;
    }

    /**
     * A single id with no alias.
     */
    public static final class ResourceGroup6 {
        public static int resId1 = 2114322432;
    }

    /**
     * Five ids; resId1 is also exposed as style.dialogTheme.
     */
    public static final class ResourceGroup7 {
        public static int resId1 = 2114387968;
        public static int resId2 = 2114387969;
        public static int resId3 = 2114387970;
        public static int resId4 = 2114387971;
        public static int resId5 = 2114387972;
    }

    /**
     * Styles under their uses (ResourceGroup7).
     */
    public static final class style {
        /**
         * Reading ResourceGroup7.resId1 from another class triggers ResourceGroup7's
         * initialization first, so dialogTheme receives the assigned id rather than 0; like the
         * other aliases, it is a one-time copy.
         */
        public static int dialogTheme = ResourceGroup7.resId1;
    }

    /**
     * Attribute arrays and the indices into them.
     */
    public static final class ResourceGroup8 {
        /**
         * resId1 and resId6 have no initializer and so hold 0. resId1 to resId5 are indices 0 to 4
         * into intArr1, and resId6 to resId13 are indices 0 to 7 into intArr2, so the slot at
         * ResourceGroup8.resIdN holds ResourceGroup2.resIdN for every N. Example: intArr2[resId9]
         * is intArr2[3], which is 2114060296, the value of ResourceGroup2.resId9.
         */
        public static int resId1;
        public static int resId2 = 1;
        public static int resId3 = 2;
        public static int resId4 = 3;
        public static int resId5 = 4;
        public static int resId6;
        public static int resId7 = 1;
        public static int resId8 = 2;
        public static int resId9 = 3;
        public static int resId10 = 4;
        public static int resId11 = 5;
        public static int resId12 = 6;
        public static int resId13 = 7;
        /**
         * The arrays are shared and writable, so an element written at runtime changes for every
         * reader; the index fields expect five entries here and eight in intArr2.
         */
        public static int[] intArr1 = {2114060288, 2114060289, 2114060290, 2114060291, 2114060292};
        public static int[] intArr2 = {2114060293, 2114060294, 2114060295, 2114060296, 2114060297, 2114060298, 2114060299,
                2114060300};
    }
}
