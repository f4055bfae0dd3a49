package com.renberix.sdk.core;

/**
 * The template parameters of one mixed ad, taken from the bid's TemplateSetting: the close
 * button's style and position and the mistake-click rate. Templates and their components read
 * them under the names below; MixedAdView hands this object to every component it shows.
 */
public class AdRequest {
    public final int closeStyle;
    public final int closePosition;
    public final int mistakeClickRate;

    public AdRequest(int closeStyle, int closePosition, int mistakeClickRate) {
        this.closeStyle = closeStyle;
        this.closePosition = closePosition;
        this.mistakeClickRate = mistakeClickRate;
    }

    // The mistake-click rate (0..100): a template shows its close control as part of the ad's
    // click area when this rate reaches the template's random value (1..100).
    public int getRandomValue() { return mistakeClickRate; }
    public int getRandomBucket() { return mistakeClickRate; }
    public int getCloseRate() { return mistakeClickRate; }
    public int getDisplayRate() { return mistakeClickRate; }
    public int getShowDuration() { return mistakeClickRate; }
    public int getCountdownValue() { return mistakeClickRate; }
    public int getSamplingRate() { return mistakeClickRate; }

    // The close position: 0 top right, 1 top left, 2 left by the anchor, 3 right by the anchor.
    public int getSkipPosition() { return closePosition; }
    public int getGuideLayoutMode() { return closePosition; }
    public int getLayoutMode() { return closePosition; }

    // The close style gives the text size of the skip label and of the reward guide.
    public int getSkipTextSize() { return closeStyle; }
    public int getGuideTextSizeMode() { return closeStyle; }
}
