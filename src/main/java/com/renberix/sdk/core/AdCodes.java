/*
 * Groups numeric codes as String constants, so callers compare text rather than numbers. code669
 * and code669Alt hold the same value, so equals cannot tell them apart.
 */
package com.renberix.sdk.core;

public class AdCodes {
    public static final String code20 = "20";
    public static final String code403 = "403";
    public static final String code402 = "402";
    public static final String code665 = "665";
    public static final String code666 = "666";
    public static final String code667 = "667";
    public static final String code613 = "613";
    public static final String code670 = "670";
    public static final String code669 = "669";
    public static final String code688 = "688";
    public static final String code669Alt = "669";
    public static final String code608 = "608";
    public static final String code607 = "607";
}
