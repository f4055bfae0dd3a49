package com.renberix.sdk.core;

/**
 * One screenshot waiting in the upload queue: either the image itself (createFull) or a reference
 * to an earlier identical screenshot (create4Full). MaterialDatabase writes the queue row from the
 * first group of fields, ScreenshotReportParams the upload from the second; both hold the same
 * values.
 */
public final class UploadRecord {
    public final String placementId;
    public final String channelId;
    public final String adnPlacementId;
    public final int bidType;
    public final String payload;
    public final String extras;
    public final LoadInfo config;
    public final int weight;
    public final int percent;

    public final String screenshotId;
    public final String screenshotMd5;
    public final String screenshot;
    public final int screenshotStatus;
    public final String sameScreenshotId;
    public final LoadInfo adInfo;
    public final int blackPercent;
    public final int whitePercent;

    public UploadRecord(String screenshotId, String screenshotMd5, String screenshot, String sameScreenshotId,
                        String sameScreenshotMd5, LoadInfo loadInfo, int status, int blackPercent, int whitePercent) {
        this.placementId = this.screenshotId = screenshotId;
        this.channelId = this.screenshotMd5 = screenshotMd5;
        this.adnPlacementId = this.screenshot = screenshot;
        this.payload = this.sameScreenshotId = sameScreenshotId;
        this.extras = sameScreenshotMd5;
        this.config = this.adInfo = loadInfo;
        this.bidType = this.screenshotStatus = status;
        this.weight = this.blackPercent = blackPercent;
        this.percent = this.whitePercent = whitePercent;
    }

    public static UploadRecord createFull(String screenshotId, String md5, String base64, LoadInfo loadInfo,
                                          int status, int blackPercent, int whitePercent) {
        return new UploadRecord(screenshotId, md5, base64, null, null, loadInfo, status, blackPercent, whitePercent);
    }

    public static UploadRecord create4Full(String screenshotId, String md5, String sameScreenshotId, String sameScreenshotMd5,
                                           LoadInfo loadInfo, int status, int blackPercent, int whitePercent) {
        return new UploadRecord(screenshotId, md5, null, sameScreenshotId, sameScreenshotMd5, loadInfo, status, blackPercent, whitePercent);
    }

    /**
     * The upload's file name: the screenshot id with ".jpg".
     */
    public String getImageUrl() {
        return screenshotId + ".jpg";
    }

    public String getFileName() {
        return getImageUrl();
    }
}
