/*
 * Compares two images through five fingerprints: a 256x256 difference hash, a 64-bit DCT hash, a
 * 3x3 grid of 64-bit gradient hashes, a 64-bin color histogram and an aspect ratio. dHash256,
 * pHash64, gradientGroup9, colorHistogram8 and aspectRatio build these values; compare scores each
 * pair from 0 to 100, blends the scores with combinedScore and lets rejectReason name the first
 * failing check. The byte-array scores return 0 when an input is null or has the wrong length, so
 * a missing fingerprint fails its check instead of throwing. All members are static and no state
 * is shared between calls.
 */
package com.renberix.sdk.core;

public final class ImageMatcher {
    public static final int gridSide = 256;
    /**
     * One column wider than the grid, so each of the 256 compared columns has a right-hand
     * neighbour.
     */
    public static final int wideSide = gridSide + 1;
    public static final int gridSideAlt = 256;
    public static final int pixelCount256 = gridSideAlt * gridSideAlt;
    /**
     * 65536 comparison bits packed eight per byte give 8192 bytes, the exact length isGrayHash
     * demands.
     */
    public static final int hashBytes8192 = pixelCount256 / 8;
    public static final int group96Side = 96;
    public static final int gridCells = 3;
    public static final int cellCount9 = gridCells * gridCells;
    public static final int dctSize8 = 8;
    public static final int hashBits64 = dctSize8 * dctSize8;
    public static final int histogramBins8 = 8;
    public static final int groupHashBytes72 = cellCount9 * 8;
    public static final int half32 = 32;
    public static final int blockSize8 = 8;
    public static final int pHashBits64 = blockSize8 * blockSize8;
    public static final int groupBits64 = blockSize8 * blockSize8;

    /**
     * Minimum single scores for rejectReason; the dHash minimum rises above 75 when the caller's
     * threshold minus 10 is higher.
     */
    public static final int smallThreshold75 = 75;
    public static final int pHashThreshold80 = 80;
    public static final int colorThreshold65 = 65;
    public static final int aspectThreshold70 = 70;

    /** Compares all hash kinds and the aspect ratio and decides whether the images match. */
    public static HashResult compare(byte[] expectedDHash, byte[] actualDHash, long expectedPHash, long actualPHash,
            byte[] expectedGroup, byte[] actualGroup, byte[] expectedColor, byte[] actualColor,
            int expectedRatio, int actualRatio, int threshold) {
        int dHash = dHashScore(expectedDHash, actualDHash);
        int pHash = hashScore(expectedPHash, actualPHash);
        int group = groupScore(expectedGroup, actualGroup);
        int color = colorScore(expectedColor, actualColor);
        int aspect = aspectScore(expectedRatio, actualRatio);
        int combined = combinedScore(dHash, pHash, group, color, aspect);
        String reason = rejectReason(dHash, pHash, color, aspect, combined, threshold);
        // matched is true exactly when reason is empty, so the result's two fields always agree.
        boolean matched = reason.length() == 0;
        return new HashResult(matched, combined, dHash, pHash, group, color, aspect, reason);
    }

    public static HashResult perfectResult() {
        return new HashResult(true, 100, 100, 100, 100, 100, 100, "");
    }

    /** Weighted sum of the single scores, clamped to 0..100. */
    public static int combinedScore(int dHash, int pHash, int group, int color, int aspect) {
        // The weights add up to 1.0, so five scores of 100 give 100; dHash 90, pHash 90, group 80,
        // color 70 and aspect 100 give 27 + 27 + 20 + 7 + 5 = 86.
        return Math.max(0, Math.min(100,
                Math.round(aspect * 0.05F + (color * 0.1F + (group * 0.25F + (pHash * 0.3F + dHash * 0.3F))))));
    }

    /** Name of the first check that fails, or an empty string when all pass. */
    public static String rejectReason(int dHash, int pHash, int color, int aspect, int combined, int threshold) {
        // Checks run in this order and the first failure is named; with threshold 90 dHash must
        // reach 80, while with threshold 80 the floor of 75 applies. The group score is never
        // checked alone and only counts through the combined score.
        if (dHash < Math.max(smallThreshold75, threshold - 10)) {
            return "dHash";
        }
        if (pHash < pHashThreshold80) {
            return "pHash";
        }
        if (color < colorThreshold65) {
            return "color";
        }
        if (aspect < aspectThreshold70) {
            return "aspect";
        }
        if (combined < threshold) {
            return "belowThreshold";
        }
        return "";
    }

    public static final class HashResult {
        public final boolean matched;
        public final int combined;
        public final int dHash;
        public final int pHash;
        public final int group;
        public final int color;
        public final int aspect;
        public final String reason;

        public HashResult(boolean matched, int combined, int dHash, int pHash, int group, int color, int aspect, String reason) {
            this.matched = matched;
            this.combined = combined;
            this.dHash = dHash;
            this.pHash = pHash;
            this.group = group;
            this.color = color;
            this.aspect = aspect;
            this.reason = reason == null ? "" : reason;
        }

        public int getAspect() {
            return aspect;
        }

        public int getColor() {
            return color;
        }

        public int getDHash() {
            return dHash;
        }

        public int getCombined() {
            return combined;
        }

        public int getPHash() {
            return pHash;
        }

        public int getGroup() {
            return group;
        }

        public String getReason() {
            return reason;
        }

        public boolean isMatched() {
            return matched;
        }
    }

    /**
     * Expects a row-major grayscale image 257 wide and 256 high; bit y*256+x is set when pixel (x,
     * y) is darker than its right neighbour. Bits fill each byte from the top bit down, so bit 10
     * lands in byte 1 under mask 0x20.
     */
    public static byte[] dHash256(int[] gray257x256) {
        if (gray257x256 == null || gray257x256.length < wideSide * gridSide) {
            throw new IllegalArgumentException("gray257x256 requires 65792 pixels");
        }
        byte[] hash = new byte[hashBytes8192];
        int bit = 0;
        for (int y = 0; y < gridSide; y++) {
            int rowOffset = y * wideSide;
            for (int x = 0; x < gridSideAlt; x++) {
                int index = rowOffset + x;
                if (gray257x256[index] < gray257x256[index + 1]) {
                    hash[bit >> 3] |= 1 << (7 - (bit & 7));
                }
                bit++;
            }
        }
        return hash;
    }

    /** 64-bit perceptual hash from the low 8x8 DCT coefficients of a 32x32 grayscale image. */
    public static long pHash64(int[] gray32x32) {
        if (gray32x32 == null || gray32x32.length < half32 * half32) {
            throw new IllegalArgumentException("gray32x32 requires 1024 pixels");
        }
        double[] block = new double[hashBits64];
        double mean = 0;
        for (int v = 0; v < dctSize8; v++) {
            for (int u = 0; u < dctSize8; u++) {
                double coefficient = dctCoefficient(gray32x32, u, v);
                block[v * dctSize8 + u] = coefficient;
                // The (0, 0) term is left out of the mean, hence the division by 63, but it is
                // still compared and becomes a hash bit.
                if (u != 0 || v != 0) {
                    mean += coefficient;
                }
            }
        }
        mean /= (pHashBits64 - 1);

        long hash = 0;
        for (int i = 0; i < pHashBits64; i++) {
            // Each coefficient enters from the right, in row order v then u, so (0, 0) ends in bit
            // 63 and (7, 7) in bit 0.
            hash <<= 1;
            if (block[i] > mean) {
                hash |= 1;
            }
        }
        return hash;
    }

    /** Similarity 0..100 of two dHash values. */
    public static int dHashScore(byte[] expectedDHash, byte[] actual) {
        if (!isGrayHash(expectedDHash) || !isGrayHash(actual)) {
            return 0;
        }
        int distance = 0;
        for (int i = 0; i < expectedDHash.length; i++) {
            // Hamming distance over all 65536 bits; the score is the floored share of equal bits,
            // so distance 0 gives 100 and 32768 gives 50.
            distance += Integer.bitCount((expectedDHash[i] ^ actual[i]) & 0xFF);
        }
        return Math.max(0, Math.min(100, (pixelCount256 - distance) * 100 / pixelCount256));
    }

    /** Similarity 0..100 of two 64-bit hashes. */
    public static int hashScore(long expected, long actual) {
        int distance = Long.bitCount(expected ^ actual);
        // For example 8 differing bits give 56 * 100 / 64 = 87 after integer division.
        return Math.max(0, Math.min(100, (hashBits64- distance) * 100 / hashBits64));
    }

    /** Gradient hash of a 96x96 grayscale image, 64 bits for each of the 3x3 cells. */
    public static byte[] gradientGroup9(int[] gray96x96) {
        if (gray96x96 == null || gray96x96.length < group96Side * group96Side) {
            throw new IllegalArgumentException("gray96x96 requires 9216 pixels");
        }
        byte[] hash = new byte[groupHashBytes72];
        int bit = 0;
        // Each 32x32 cell is sampled on rows 0, 4, 8, 13, 17, 22, 26 and 31, comparing columns
        // x*31/8 and (x+1)*31/8, such as 0 with 3 and 27 with 31. Cells are written in row order,
        // 8 bytes each, the layout groupScore reads back.
        for (int cy = 0; cy < gridCells; cy++) {
            for (int cx = 0; cx < gridCells; cx++) {
                int baseX = cx * half32;
                for (int y = 0; y < blockSize8; y++) {
                    int sampleY = y * (half32 - 1) / (blockSize8 - 1);
                    for (int x = 0; x < blockSize8; x++) {
                        int sampleX2 = x * (half32 - 1) / blockSize8;
                        int sampleX = (x + 1) * (half32 - 1) / blockSize8;
                        if (gray96x96[(cy * half32 + sampleY) * group96Side + baseX + sampleX2]
                                < gray96x96[(cy * half32 + sampleY) * group96Side + baseX + sampleX]) {
                            hash[bit >> 3] |= 1 << (7 - (bit & 7));
                        }
                        bit++;
                    }
                }
            }
        }
        return hash;
    }

    /** Mean cell similarity of two group hashes, leaving out the worst cell. */
    public static int groupScore(byte[] expected, byte[] actual) {
        if (!isGroupHash(expected) || !isGroupHash(actual)) {
            return 0;
        }
        // Dropping the lowest cell keeps one fully different cell from lowering the result: eight
        // cells at 100 and one at 0 give (800 - 0) / 8 = 100.
        int sum = 0;
        int min = 100;
        for (int i = 0; i < cellCount9; i++) {
            int distance = 0;
            for (int j = 0; j < blockSize8; j++) {
                int index = i * blockSize8 + j;
                distance += Integer.bitCount((expected[index] ^ actual[index]) & 0xFF);
            }
            int score = Math.max(0, Math.min(100, (groupBits64 - distance) * 100 / groupBits64));
            sum += score;
            min = Math.min(min, score);
        }
        return (sum - min) / (cellCount9 - 1);
    }

    /** 64-bin color histogram, using the top two bits of each RGB channel. */
    public static byte[] colorHistogram8(int[] bitmap) {
        byte[] histogram = new byte[histogramBins8 * histogramBins8];
        // No input gives a histogram with no counts, which colorScore then scores 0 against any
        // histogram.
        if (bitmap == null || bitmap.length == 0) {
            return histogram;
        }
        int[] counts = new int[histogramBins8 * histogramBins8];
        for (int color : bitmap) {
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // Alpha is ignored; the top two bits of red, green and blue form a 6-bit index, so
            // pure red 0xFF0000 lands in bin 48.
            int bin = ((r >> 6) << 4) | ((g >> 6) << 2) | (b >> 6);
            counts[bin]++;
        }
        for (int i = 0; i < counts.length; i++) {
            // Counts become shares of 255, so a single-colour image gives 255 in one bin; values
            // above 127 are stored as negative bytes and read back with & 0xFF.
            histogram[i] = (byte) Math.min(255, Math.round(counts[i] * 255f / bitmap.length));
        }
        return histogram;
    }

    /** 0~100 */
    public static int colorScore(byte[] expected, byte[] actual) {
        if (!isColorHistogram(expected) || !isColorHistogram(actual)) {
            return 0;
        }
        int intersection = 0;
        int union = 0;
        for (int i = 0; i < expected.length; i++) {
            int a = expected[i] & 0xFF;
            int b = actual[i] & 0xFF;
            // Sum of minima over sum of maxima: bins 200 and 55 against 100 and 155 give 155 * 100
            // / 355 = 43.
            intersection += Math.min(a, b);
            union += Math.max(a, b);
        }
        if (union == 0) {
            return 0;
        }
        return Math.max(0, Math.min(100, intersection * 100 / union));
    }

    /** Similarity 0..100 of two aspect ratios. */
    public static int aspectScore(int expectedRatio, int actualRatio) {
        if (expectedRatio > 0 && actualRatio > 0) {
            // Smaller ratio over larger, so 1778 against 1333 gives 74; a ratio of 0 or less, as
            // aspectRatio returns for missing sizes, scores 0 and fails the aspect check.
            return Math.max(0, Math.min(100, Math.min(expectedRatio, actualRatio) * 100 / Math.max(expectedRatio, actualRatio)));
        }
        return 0;
    }

    /** Width to height ratio scaled by 1000, at least 1. */
    public static int aspectRatio(int width, int height) {
        if (width > 0 && height > 0) {
            // For example 1920x1080 gives 1778; the floor of 1 keeps a very tall image, such as
            // 1x3000 which rounds to 0, from being scored as missing.
            return Math.max(1, Math.round(width * 1000f / height));
        }
        return 0;
    }

    public static String pairKey(int first, int second) {
        // For example, channel 9 and ad type 2 give "9_2".
        return first + "_" + second;
    }

    /** DCT coefficient (u, v) of a 32x32 grayscale image. */
    public static double dctCoefficient(int[] gray32x32, int u, int v) {
        double sum = 0;
        for (int y = 0; y < half32; y++) {
            for (int x = 0; x < half32; x++) {
                double pixel = gray32x32[y * half32 + x];
                double cosX = Math.cos((2.0 * x + 1.0) * u * Math.PI / (half32 * 2.0));
                double cosY = Math.cos((2.0 * y + 1.0) * v * Math.PI / (half32 * 2.0));
                sum += pixel * cosX * cosY;
            }
        }
        double cu = u == 0 ? 1 / Math.sqrt(2) : 1;
        double cv = v == 0 ? 1 / Math.sqrt(2) : 1;
        return 0.25 * cu * cv * sum;
    }

    public static boolean isGrayHash(byte[] hash) {
        return hash != null && hash.length == hashBytes8192;
    }

    public static boolean isGroupHash(byte[] hash) {
        return hash != null && hash.length == groupHashBytes72;
    }

    public static boolean isColorHistogram(byte[] histogram) {
        return histogram != null && histogram.length == histogramBins8 * histogramBins8;
    }
}
