/*
 * Draws one random number per gate and admits the request when its sampling rate is at least that
 * number.
 */
package com.renberix.sdk.core;

import java.util.Random;

public class SamplingGate {
    public final AdRequest host;
    // Random value in 1..100
    public final int threshold;

    public SamplingGate(AdRequest adRequest) {
        this.host = adRequest;
        this.threshold = new Random().nextInt(100) + 1;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public boolean isEligible() {
        AdRequest adRequest = this.host;
        // For example, a rate of 30 passes for thresholds 1 to 30, about 30% of gates; a null
        // request never passes.
        return adRequest != null && adRequest.getSamplingRate() >= this.threshold;
    }
}
