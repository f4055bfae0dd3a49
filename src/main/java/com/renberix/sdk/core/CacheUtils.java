/*
 * Static helpers around a subdirectory of the application's cache dir. They resolve that
 * directory, upload native crash logs found in it on a background pool, encrypt request bodies
 * with a nonce published as a header, and track supported cache keys and per-key pending queues in
 * concurrent maps. getStorageDir delegates to getRenberixCacheDir, which is also where the crash
 * scan reads from. Registrations in supportedKeys only take effect on API 24 and later. clearAll
 * resets both maps but leaves the initialized flag set.
 */
package com.renberix.sdk.core;

import android.os.Build;
import android.util.Base64;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.egrows.sdk.sdk.common.mta.PointEntityCrash;
import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.squareup.wire.AndroidMessage;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers for the SDK cache directory, NDK crash log upload,
 * request body encryption and the registry of supported cache keys.
 */
public final class CacheUtils {
    public static final boolean DEBUG_ENABLED = true;
    public static boolean initialized;

    /**
     * markSupported only ever stores Boolean.TRUE, but isSupported still checks the value, so a
     * false entry would read as unsupported.
     */
    public static final Map<String, Boolean> supportedKeys = new ConcurrentHashMap<>();
    /**
     * Per-key lists are created on demand by ensureQueue and dropped by clearAll.
     */
    public static final Map<String, List<CacheEntry>> pendingQueues = new ConcurrentHashMap<>();

    public static void prepare() {}

    public static String identityKeyed(String key, String value) {
        return value;
    }

    public static File getStorageDir() {
        return getRenberixCacheDir();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static byte[] encodeStub(
            String key, String provider, byte[] input, byte[] fallback) {
        return null;
    }

    /** Register a supported cache key. */
    public static void markSupported(String key) {
        supportedKeys.put(key, Boolean.TRUE);
    }

    public static String describeResponseError(Exception e) {
        // Returns the exception text appended after a fixed prefix, as ExceptionMessageBuilder
        // produces it.
        return ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("getResponse error:  "));
    }

    public static byte[] identityBytes(byte[] bytes, String key, int format) {
        return bytes;
    }

    public static byte[] decodeStub(String encoded, byte[] iv, byte[] payload) {
        return null;
    }

    /** True if the given cache key has been marked supported (API 24+ only). */
    public static boolean isSupported(String key) {
        // Below Android N (API 24) every key reports unsupported, whatever has been registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return supportedKeys.containsKey(key) && Boolean.TRUE.equals(supportedKeys.get(key));
    }

    /** Scan the storage dir for NDK crash logs, parse them and submit; stops at the first failure. */
    public static void scanAndSendNdkCrashes() {
        // The scan runs off the calling thread, so the caller returns at once and sees no result
        // or error.
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = CacheUtils.getStorageDir();
                    if (dir.exists() && dir.listFiles() != null) {
                        File[] files = dir.listFiles();
                        int i = 0;
                        // Every file in the directory is treated as a crash log, whatever its
                        // name. Each one is sent and then deleted. Any exception ends the whole
                        // scan silently and leaves the remaining files for a later run.
                        while (i < files.length) {
                            File f = files[i];
                            String content = StorageConfig.readFileToString(f);
                            LogFactory.getLogger().d(() -> "NDKCrashReport " + f.getName());
                            PointEntityCrash e = CrashEventFactory.NDKCrash(content);
                            try {
                                // The name is reduced to its numeric part, e.g.
                                // ndk_crash_12345.log gives 12345. A name that does not parse
                                // leaves the crash time unset, but the event is still sent.
                                String timeStr = f.getName().replace("ndk_crash_", "").replace(".log", "");
                                e.setCrashTime(Integer.parseInt(timeStr));
                            } catch (Exception ignored) {}
                            e.sendServe();
                            // Deleting only after sendServe returns keeps a log on disk until it
                            // has been handed off, so a failure before this point means the next
                            // scan processes it again.
                            f.delete();
                            i++;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /** Clear all registrations and queues. */
    public static void clearAll() {
        supportedKeys.clear();
        pendingQueues.clear();
    }

    /** Resolve the renberix cache directory, creating it if needed. */
    public static File getRenberixCacheDir() {
        // The directory lives under the application's cache dir, which the system may clear, so it
        // is recreated on any call that finds it missing.
        File file = new File(SdkGlobalParams.getInstance().getApplication().getCacheDir(), "renberix");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Generates a fresh nonce, publishes it Base64-encoded without line breaks in the agn header,
     * then encrypts the body with the caller's nonce string. If either step throws, the header is
     * removed and the input bytes are returned unencrypted, so agn appears only alongside
     * encrypted output. The headers map must be mutable.
     */
    public static byte[] encryptBody(String endpoint, byte[] data, AndroidMessage msg, Map<String, String> headers, String nonce) {
        try {
            long c_start_time = System.currentTimeMillis();
            try {
                byte[] agnBytes = AESUtil.generateNonce();
                String agn_ss = Base64.encodeToString(agnBytes, Base64.NO_WRAP);
                headers.put("agn", agn_ss);
                data = AESUtil.Encrypt(data, nonce);

                // Elapsed time is computed inside the lambda, so it reflects the moment the logger
                // evaluates the message.
                LogFactory.getLogger().d(() -> "body agn  : time \uff1a " + (System.currentTimeMillis() - c_start_time));
            } catch (Exception e) {
                e.printStackTrace();
                headers.remove("agn");
            }
        } catch (Exception e) {
            LogFactory.getLogger().e(() -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("getRequestBody error:  ")));
        }

        return data;
    }

    public static String blankFor(String key) {
        return "";
    }

    public static String identityString(String key, String value) {
        return value;
    }

    /** Ensure a pending queue exists for the given key. */
    public static void ensureQueue(String key) {
        // Existing queues are kept, so repeated calls for a key never discard its pending entries.
        if (!pendingQueues.containsKey(key)) {
            pendingQueues.put(key, new ArrayList<CacheEntry>());
        }
        try {
            // The flag only ever goes from false to true here, and clearAll does not reset it.
            if (!initialized) {
                initialized = true;
            }
        } catch (Exception e) {
        }
    }

    public static void touchWithSlot(int event, IAdSlot slot, AdBidInfo ad) {
        try {
            ad.getClass();
        } catch (Exception e) {
        }
    }

    public static String describeElapsed(long startTime) {
        // Milliseconds elapsed since startTime, labelled like the body timing log.
        return "body c  : time \uff1a " + (System.currentTimeMillis() - startTime);
    }
}
