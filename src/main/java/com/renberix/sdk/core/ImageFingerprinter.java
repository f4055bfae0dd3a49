/*
 * Turns a Bitmap into a set of comparison values. fingerprint() first JPEG-compresses it, stepping
 * quality down to meet a size cap. It then derives five measures, each from its own rescaled copy:
 * 257×256, 32×32 and 96×96 grayscale, 64×64 colour, and colour statistics at most 80×80. These go
 * into a FingerprintResult with the JPEG's Base64 text, its MD5 hex, a random UUID and the source
 * size. The helpers share no state and can be called alone; the hashing itself is done by
 * ImageMatcher and ColorRatioUtil.
 */
package com.renberix.sdk.core;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 從 Bitmap 生成多層指紋：Bitmap → JPEG → byte[] + GrayHash + MD5
 */
public final class ImageFingerprinter {

    public ImageFingerprinter() {
    }

    /**
     * Holds the outputs of one fingerprint run; grayHash, dctHash and pixels are copied on the way
     * in and by every getter, but jpeg and pixelHash are handed out as the same objects, so
     * editing the returned JPEG array changes this result too.
     */
    public static final class FingerprintResult {
        public final String uuid;
        public final byte[] jpeg;
        public final String base64;
        public final String md5;
        public final byte[] grayHash;
        public final long averageHash;
        public final byte[] dctHash;
        public final byte[] pixels;
        public final int width;
        public final int height;
        public final ColorRatioUtil.ColorStats pixelHash;
        public final int dimensionCode;

        public FingerprintResult(String uuid, byte[] jpeg, String base64, String md5,
                byte[] grayHash, long averageHash, byte[] dctHash, byte[] pixels, int width, int height,
                int dimensionCode, ColorRatioUtil.ColorStats pixelHash) {
            this.uuid = uuid;
            this.jpeg = jpeg;
            this.base64 = base64;
            this.md5 = md5;
            this.grayHash = grayHash != null ? grayHash.clone() : null;
            this.averageHash = averageHash;
            this.dctHash = dctHash != null ? dctHash.clone() : null;
            this.pixels = pixels != null ? pixels.clone() : null;
            this.width = width;
            this.height = height;
            this.dimensionCode = dimensionCode;
            this.pixelHash = pixelHash;
        }

        public int getDimensionCode() { return dimensionCode; }
        public String getBase64() { return base64; }
        public ColorRatioUtil.ColorStats getPixelHash() { return pixelHash; }
        /**
         * Falls back to NORMAL when no colour statistics were stored, so callers can read a mode
         * without a null check.
         */
        public ColorRatioUtil.ColorType getPixelHashMode() {
            return pixelHash == null ? ColorRatioUtil.ColorType.NORMAL : pixelHash.type;
        }
        public byte[] getPixels() { return pixels == null ? null : pixels.clone(); }
        public byte[] getGrayHash() { return grayHash == null ? null : grayHash.clone(); }
        public int getHeight() { return height; }
        public byte[] getJpeg() { return jpeg; }
        public String getMd5() { return md5; }
        public long getAverageHash() { return averageHash; }
        public byte[] getDctHash() { return dctHash == null ? null : dctHash.clone(); }
        public String getUuid() { return uuid; }
        public int getWidth() { return width; }
    }

    /**
     * 從 Bitmap 提取指紋
     * @param bmp 原始 Bitmap
     * @param maxFileSize 檔案大小上限（bytes），<=0 表示不限制
     * @param colorDistance 傳給 ColorRatioUtil.analyzeColors 的參數
     * @return 指紋結果，失敗時 null
     */
    public FingerprintResult fingerprint(Bitmap bmp, int maxFileSize, int colorDistance) {
        // A recycled bitmap can no longer be read or compressed, so it is turned away up front
        // along with null, by returning null rather than throwing.
        if (bmp == null || bmp.isRecycled()) return null;

        // The JPEG comes first because Base64 and MD5 are computed from its bytes, not from the
        // pixels; a failed or empty encoding aborts the whole fingerprint.
        byte[] jpegData = compressJpeg(bmp, maxFileSize);
        if (jpegData == null || jpegData.length == 0) return null;

        // 5 種比對值
        byte[] grayH = computeGrayHash(bmp);
        long avgH = computeAverageHash(bmp);
        byte[] dctH = computeDctHash(bmp);
        byte[] pix64 = extractPixels64(bmp);
        ColorRatioUtil.ColorStats pixelHash = computePixelHash(bmp, colorDistance);

        String b64 = Base64.encodeToString(jpegData, Base64.NO_WRAP);
        // md5Hex returns an empty string rather than null when hashing fails, so md5 can be empty
        // on a returned result.
        String md5 = md5Hex(jpegData);
        String uuid = UUID.randomUUID().toString();
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        return new FingerprintResult(uuid, jpegData, b64, md5,
                grayH, avgH, dctH, pix64, w, h, ImageMatcher.aspectRatio(w, h), pixelHash);
    }

    // ─── 5 種比對值計算 ───

    /** JPEG 壓縮（品質 90 起逐次降到 50，直到檔案大小達標） */
    public final byte[] compressJpeg(Bitmap bmp, int maxBytes) {
        // Tries qualities 90, 80, 70, 60 and 50 and stops at the first output within maxBytes;
        // with maxBytes <= 0 only the quality-90 pass runs. Example: with a limit of 100000 and
        // sizes 150000, 120000 and 95000, the 95000-byte quality-70 output is returned. If even
        // quality 50 is over the limit, that oversized last attempt is returned, not null.
        byte[] result = null;
        for (int q = 90; q >= 50; q -= 10) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, q, baos)) return null;
            result = baos.toByteArray();
            if (maxBytes <= 0 || result.length <= maxBytes) break;
        }
        return result;
    }

    /** GrayHash — 257×256 灰階梯度 */
    public final byte[] computeGrayHash(Bitmap original) {
        Bitmap small = Bitmap.createScaledBitmap(original, 257, 256, true);
        int[] gray = new int[256 * 257];
        int[] pixels = new int[256 * 257];
        small.getPixels(pixels, 0, 257, 0, 0, 257, 256);
        // createScaledBitmap can return the source itself when the size already matches, so only a
        // distinct copy is recycled; recycling the caller's bitmap would break the later steps in
        // fingerprint().
        if (small != original) small.recycle();
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            // Weighted luma with integer weights 299, 587 and 114 that sum to 1000; alpha is
            // ignored. Pure white gives 255000/1000 = 255 and pure red 76245/1000 = 76, and the
            // largest intermediate, 255000, fits easily in an int.
            gray[i] = ((px >> 16) & 0xFF) * 299 + ((px >> 8) & 0xFF) * 587 + (px & 0xFF) * 114;
            gray[i] /= 1000;
        }
        return ImageMatcher.dHash256(gray);
    }

    /** AverageHash — 32×32 灰階 */
    public final long computeAverageHash(Bitmap original) {
        Bitmap small = Bitmap.createScaledBitmap(original, 32, 32, true);
        int[] gray = new int[32 * 32];
        int[] pixels = new int[32 * 32];
        small.getPixels(pixels, 0, 32, 0, 0, 32, 32);
        if (small != original) small.recycle();
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            gray[i] = ((px >> 16) & 0xFF) * 299 + ((px >> 8) & 0xFF) * 587 + (px & 0xFF) * 114;
            gray[i] /= 1000;
        }
        return ImageMatcher.pHash64(gray);
    }

    /** DCTHash — 96×96 灰階 */
    public final byte[] computeDctHash(Bitmap original) {
        Bitmap small = Bitmap.createScaledBitmap(original, 96, 96, true);
        final int DCT = 96;
        int[] gray = new int[DCT * DCT];
        int[] pixels = new int[DCT * DCT];
        small.getPixels(pixels, 0, DCT, 0, 0, DCT, DCT);
        if (small != original) small.recycle();
        for (int i = 0; i < pixels.length; i++) {
            int px = pixels[i];
            gray[i] = ((px >> 16) & 0xFF) * 299 + ((px >> 8) & 0xFF) * 587 + (px & 0xFF) * 114;
            gray[i] /= 1000;
        }
        return ImageMatcher.gradientGroup9(gray);
    }

    /** Pixels64 — 64×64 顏色直方圖 */
    public final byte[] extractPixels64(Bitmap original) {
        Bitmap small = Bitmap.createScaledBitmap(original, 64, 64, true);
        int[] pixels = new int[64 * 64];
        small.getPixels(pixels, 0, 64, 0, 0, 64, 64);
        if (small != original) small.recycle();
        return ImageMatcher.colorHistogram8(pixels);
    }

    /** ColorCounts — 最大 80×80 的色彩統計 */
    public final ColorRatioUtil.ColorStats computePixelHash(Bitmap original, int distance) {
        // Each side is capped at 80 but never enlarged, so a 200×50 bitmap is sampled at 80×50 and
        // a 40×30 one keeps 40×30.
        int colorW = Math.min(original.getWidth(), 80);
        int colorH = Math.min(original.getHeight(), 80);
        Bitmap small = Bitmap.createScaledBitmap(original, colorW, colorH, true);
        int[] pixels = new int[colorW * colorH];
        small.getPixels(pixels, 0, colorW, 0, 0, colorW, colorH);
        if (small != original) small.recycle();
        return ColorRatioUtil.analyzeColors(pixels, distance);
    }

    /** MD5 hex 字串 */
    public final String md5Hex(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF maps negative bytes to 0–255; values below 16 print as one
                // digit, so a zero is prepended (0x0A becomes "0a"), which keeps the result at 32
                // characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
