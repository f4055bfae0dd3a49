package com.renberix.sdk.core;

/**
 * Load-filter counts of one placement: the loads rejected by each filter since the last request
 * event (BaseAdLoader), and the stored rejections per error code (LoadFilterDatabase).
 */
public class FilterCounter {

    /**
     * Result of BaseAdLoader.checkLoadFilters: the filter that rejected the load, or KeepGoing.
     */
    public enum FilterResult {
        WindFilterInit, WindFilterParameter, WindFilterGdpr, WindFilterLoadInterval, WindFilterLoadingBreak,
        WindFilterAdCount, WindFilterKeepGoing
    }

    public long lastLoadTime;
    public int loadCount;
    public int loadingFilters;
    public int gdprFilters;
    public int intervalFilters;
    public int pldemptyFilters;
    public int initFilters;
    public int adcountFilters;

    public int totalCount;
    public int failCount;
    public int error130Count;
    public int error131Count;
    public int error800010Count;
    public int error800020Count;
    public int error800060Count;
    public int error800061Count;

    public void mergeFrom(FilterCounter other) {
        loadCount += other.loadCount;
        loadingFilters += other.loadingFilters;
        gdprFilters += other.gdprFilters;
        intervalFilters += other.intervalFilters;
        pldemptyFilters += other.pldemptyFilters;
        initFilters += other.initFilters;
        adcountFilters += other.adcountFilters;
    }

    /**
     * The rejections stored before this counter existed (e.g. loads before init, or before a
     * restart) become the counts the next request event reports.
     */
    public void applyStoredCounts() {
        loadCount = totalCount;
        pldemptyFilters = error130Count;
        adcountFilters = error131Count;
        initFilters = error800010Count;
        gdprFilters = error800020Count;
        intervalFilters = error800060Count;
        loadingFilters = error800061Count;
    }

    /**
     * Clears the filter counts; lastLoadTime is kept for the load-interval check.
     */
    public void reset() {
        loadCount = 0;
        loadingFilters = 0;
        gdprFilters = 0;
        intervalFilters = 0;
        pldemptyFilters = 0;
        initFilters = 0;
        adcountFilters = 0;
    }
}
