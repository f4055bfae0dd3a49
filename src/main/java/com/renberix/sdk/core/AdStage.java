/*
 * Enumerates ad stages, each tied to a fixed label string that getStageMessage returns; the label
 * need not match the constant name, e.g. STAGE_BIDDING gives "bid".
 */
package com.renberix.sdk.core;

public enum AdStage {
    STAGE_UNKNOWN("unknown"),
    STAGE_LOAD_STRATEGY("load_strategy"),

    STAGE_BIDDING("bid"),

    STAGE_RANKING("ranking"),

    STAGE_WATERFALL("waterfall"),

    STAGE_CALLBACK_READY("after_callback_ready"),

    STAGE_WILL_SHOW("will_show"),

    STAGE_PLAY("play");

    private final String stageMessage;

    AdStage(String message) {
        this.stageMessage = message;
    }

    public String getStageMessage() {
        return stageMessage;
    }
}
