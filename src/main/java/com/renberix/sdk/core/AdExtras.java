package com.renberix.sdk.core;

/**
 * State of one strategy load of a slot: the total-timeout stage, how the strategy was obtained,
 * and the scene and transaction ids reported with the ad's events. reset() starts a new load.
 */
public class AdExtras {
    /**
     * Timer stage: 0 before the total timeout is adjusted, 2 once it is, 1 when no time remains.
     */
    public int loadCount;
    public long loadStartTime;
    public int bidType;
    public int strategyStage;
    public int stageType;
    public boolean cacheHit;
    public boolean cacheLoad;
    public boolean cached;
    public boolean clientRanking;
    public int autoClose;
    public String sceneId;
    public String sceneDesc;
    public String transId;
    public boolean ready;
    public boolean error;
    public boolean finished;

    public void reset() {
        loadCount = 0;
        loadStartTime = 0;
        bidType = 0;
        strategyStage = 0;
        stageType = 0;
        cacheHit = false;
        cacheLoad = false;
        cached = false;
        clientRanking = false;
        ready = false;
        error = false;
        finished = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void markReady() {
        ready = true;
    }

    public boolean isError() {
        return error;
    }

    public void markError() {
        error = true;
    }

    /**
     * True once the load has ended in any way: ready, failed or timed out.
     */
    public boolean isFinished() {
        return finished || ready || error;
    }

    public void markLoaded() {
        finished = true;
    }
}
