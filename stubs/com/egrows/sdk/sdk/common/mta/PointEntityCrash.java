/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.mta;

/** A crash report: the crash text (JSON or a native crash log) and when it happened. */
public class PointEntityCrash extends PointEntitySuper {
    private String crash_content;
    private long crash_time;

    public void setCrash_content(String crash_content) {
        this.crash_content = crash_content;
    }

    public void setCrashTime(long crash_time) {
        this.crash_time = crash_time;
    }
}
