/*
 * Classifies an ARGB pixel array as mostly black, mostly near-white or normal, and reports the
 * counts behind that verdict. analyzeColors scans each pixel once and tests it against a fixed
 * dark tolerance first, and against isNearWhite only if that fails. It then compares each count
 * with a clamped percentage threshold, and classifyColor keeps only the resulting type. ColorStats
 * holds the counts, total and clamped threshold, and its percent getters reuse the static integer
 * and two-decimal helpers, which both return zero when the total is not positive.
 */
package com.renberix.sdk.core;

import java.util.Locale;

/**
 * 类名: ColorRatioUtil
 * 功能: 图像颜色分析，统计纯黑与近白像素占比。
 */
public final class ColorRatioUtil {

    public static int percentInt(int count,int total){
        return computePercent(count,total);
    }



    public static String formatPercent(int count, int total) {
        return formatPercentString(count, total);
    }

    public static String formatPercentString(int count, int total) {
        if (total <= 0) return "0.00%";
        // Double arithmetic avoids integer truncation, so 1 of 3 gives 33.333…, formatted as
        // "33.33%". Locale.US keeps the decimal separator a dot on any device locale.
        double p = (count * 100.0) / total;
        return String.format(Locale.US,"%.2f%%", p);
    }

    public static int computePercent(int count, int total) {
        if (total <= 0) return 0;
        // Widening to long before multiplying stops count*100 from overflowing for counts above
        // about 21 million. The division truncates, so 2 of 3 gives 66, not 67.
        return (int) ((long) count * 100 / (long) total);
    }

    /**
     * 功能: 分析整图以获取黑色、白色、普通像素的分布情况。
     *
     * @param pixels - int[] - 图片的 ARGB 像素数组
     * @param threshold - int - 触发定性的阈值 (0-100)
     * @return ColorType - 返回三种类型中的一种 (或者用 [analyzeColors] 拿细粒度指标)
     */
    public static ColorType classifyColor(int[] pixels, int threshold) {
        return analyzeColors(pixels, threshold).type;
    }

    public static ColorStats analyzeColors(int[] pixels, int threshold) {
        // Clamps the threshold into 0..100, so 150 behaves as 100 and -5 as 0. This clamped value
        // is what ColorStats records.
        int t = Math.max(0, Math.min(100, threshold));
        if (pixels == null || pixels.length == 0) {
            // Null or empty input yields NORMAL with all counts zero, so the percent getters then
            // fall into the total<=0 guard and return 0 or "0.00%".
            return new ColorStats(ColorType.NORMAL, t, 0, 0, 0);
        }

        int total = pixels.length;
        int blackOk = 0;
        int whiteOk = 0;
        int bT = 16; // 定义绝对黑的 RGB 容差阈值

        for (int c : pixels) {
            // The alpha byte (bits 24–31) is ignored; only the red, green and blue channels are
            // extracted.
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = (c) & 0xFF;

            // A pixel with every channel at most 16 counts as black and is then not tested for
            // near-white, so no pixel is counted twice.
            if (r <= bT && g <= bT && b <= bT) {
                blackOk++;
            } else if (isNearWhite(r, g, b)) {
                whiteOk++;
            }
        }

        // 黑色判定优先于白色
        ColorType type = ColorType.NORMAL;
        // Compares ratios without division: blackOk/total >= t/100 becomes blackOk*100 >= total*t,
        // in long to avoid overflow. With total 1000 and t 80, BLACK needs at least 800 dark
        // pixels. With t 0 this test always passes, so any non-empty input is BLACK.
        if (blackOk * 100L >= total * (long) t) {
            type = ColorType.BLACK;
        } else if (whiteOk * 100L >= total * (long) t) {
            type = ColorType.WHITE;
        }
        
        return new ColorStats(type, t, total, blackOk, whiteOk);
    }

    /**
     * 功能: 判定是否属于近白像素。
     *
     * @param r - int - 红色通道数值
     * @param g - int - 绿色通道数值
     * @param b - int - 蓝色通道数值
     * @return boolean
     */
    public static boolean isNearWhite(int r, int g, int b) {
        // 取三通道最值 (maxRGB - minRGB)
        int maxC = Math.max(r, Math.max(g, b));
        int minC = Math.min(r, Math.min(g, b));
        // 亮度系数计算 (整型乘法以规避浮点)
        int lum = (r * 299 + g * 587 + b * 114) / 1000;
        // Needs weighted integer luminance of at least 235 and a channel spread of at most 12, so
        // bright but tinted pixels fail. (240,240,240) gives lum 240 and spread 0, so it is
        // near-white. (255,255,200) gives lum 248730/1000 = 248 but spread 55, so it is not.
        return lum >= 235 && (maxC - minC) <= 12;
    }

    public enum ColorType {
        BLACK, WHITE, NORMAL
    }

    /**
     * 类名: ColorStats
     * 功能: 颜色统计结果。
     */
    public static final class ColorStats {
        /**
         * The verdict from analyzeColors. The count fields are raw pixel numbers, and threshold is
         * the clamped percentage actually used.
         */
        public final ColorType type;
        public final int threshold;
        public final int total;
        public final int blackCount;
        public final int whiteCount;

        public ColorStats(ColorType type, int threshold, int total, int blackCount, int whiteCount) {
            this.type = type;
            this.threshold = threshold;
            this.total = total;
            this.blackCount = blackCount;
            this.whiteCount = whiteCount;
        }

        public String getBlackPercentString() {
            return formatPercentString(blackCount, total);
        }

        public int getBlackCount() {
            return blackCount;
        }

        public int getBlackPercent() {
            return computePercent(blackCount, total);
        }

        public ColorType getType() {
            return type;
        }

        public int getTotal() {
            return total;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getWhitePercentString() {
            return formatPercentString(whiteCount, total);
        }

        public int getWhiteCount() {
            return whiteCount;
        }

        public int getWhitePercent() {
            return computePercent(whiteCount, total);
        }

        public boolean isBlack() {
            return type == ColorType.BLACK;
        }

        public boolean isWhite() {
            return type == ColorType.WHITE;
        }
    }

}
