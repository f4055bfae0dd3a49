/*
 * Keeps waterfall strategy responses per ad unit id in memory and in one file per id under the
 * strategy directory, with a second map recording each entry's age check. saveCache stores a
 * response with a positive expire interval and writes its file on the background pool, while an
 * interval of exactly 0 removes the entry and its file. getCache serves from memory or falls back
 * to the file, then rechecks the file's age with updateValidity. File streams are opened and
 * closed while holding the manager's lock, and callers reach the shared instance through
 * InstanceHolder.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Pair;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.common.logger.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * SDK 策略缓存管理器类（只做缓存）
 * </pre>
 */
public final class WaterfallCacheManager {

    public static final String TAG = "TBWaterfallCacheManager";

    /**
     * getCache treats a null value here the same as a missing key and reloads from disk.
     */
    public final Map<String, WaterfallResponse> cacheMap = new HashMap<>();



    /**
     * Holds updateValidity's result per ad unit id: false while the file is younger than the
     * expire interval, true once it is not.
     */
    public final Map<String, Boolean> validMap = new HashMap<>();

    public WaterfallCacheManager() {
    }

    public static WaterfallCacheManager getInstance() {
        return WaterfallCacheManager.InstanceHolder.getInstance();
    }

    /**
     * Memory entries go at once but the file is deleted later on the background pool, so a
     * getCache in between can still reload the existing file.
     */
    public void removeCache(final String adUnitId) {
        cacheMap.remove(adUnitId);
        validMap.remove(adUnitId);
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                deleteCacheFile(adUnitId);
            }
        });
    }

    public final void deleteCacheFile(String adUnitId) {
        // Locks on the manager so this delete cannot interleave with the stream-based reads and
        // writes that hold the same lock.
        synchronized(this) {
            File file = new File(StorageConfig.getStrategyDirPath() + File.separator + adUnitId);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public Pair<Boolean, WaterfallResponse> getCache(String adUnitId) {
        // On a memory miss the disk copy is loaded, kept in memory and age-checked; null means no
        // file or a failed decode.
        if (!cacheMap.containsKey(adUnitId) || cacheMap.get(adUnitId) == null) {
            WaterfallResponse response = this.readCacheFromDisk(adUnitId);
            if (response != null) {
                cacheMap.put(adUnitId, response);
                updateValidity(adUnitId, response);
                return new Pair<>(validMap.get(adUnitId), response);
            }
            return null;
        }
        // On a memory hit the file may not exist yet because saveCache writes it asynchronously,
        // so the pair can carry an earlier validMap value or null.
        WaterfallResponse response = cacheMap.get(adUnitId);
        updateValidity(adUnitId, response);
        return new Pair<>(validMap.get(adUnitId), response);
    }

    /**
     * Reads the file named fileName but returns it only when the decoded sign equals adUnitId; an
     * empty id, missing file, decode failure or mismatch returns null.
     */
    public WaterfallResponse readCacheFile(String adUnitId,String fileName) {
        if (!TextUtils.isEmpty(adUnitId)) {
            File file = new File(StorageConfig.getStrategyDirPath() + File.separator + fileName);

            synchronized(this) {
                if (file.exists()) {
                    ObjectInputStream ois = null;
                    FileInputStream fis = null;

                    try {
                        fis = new FileInputStream(file);
                        ois = new ObjectInputStream(fis);

                        final WaterfallResponse strategy = WaterfallResponse.ADAPTER.decode(ois);
                        if (strategy != null && adUnitId.equals(strategy.sign)) {
                            // Touching the modification time restarts the age that updateValidity
                            // measures for a file with this name.
                            file.setLastModified(System.currentTimeMillis());
                            return strategy;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Closing the ObjectInputStream also closes the FileInputStream it wraps,
                        // so the file stream is closed directly only when the wrapper was never
                        // created.
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (Throwable closeError) {
                                closeError.printStackTrace();
                            }
                        } else if (fis != null) {
                            try {
                                fis.close();
                            } catch (Throwable closeError) {
                                closeError.printStackTrace();
                            }
                        }

                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike readCacheFile there is no sign check: any response decoded from the file named after
     * adUnitId is returned, and failures are printed and return null.
     */
    public final WaterfallResponse readCacheFromDisk(String adUnitId) {
        File file = new File(StorageConfig.getStrategyDirPath() + File.separator + adUnitId);

        synchronized(this) {
            if (file.exists()) {
                ObjectInputStream ois = null;
                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(file);
                    ois = new ObjectInputStream(fis);
                    return WaterfallResponse.ADAPTER.decode(ois);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Throwable closeError) {
                            closeError.printStackTrace();
                        }
                    } else if (fis != null) {
                        try {
                            fis.close();
                        } catch (Throwable closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }
            }

            return null;
        }
    }

    public void saveCache(final WaterfallResponse response, final String adUnitId) {
        LogFactory.getDebugger().d(TAG, () -> {
            return "saveCache " + adUnitId;
        });
        // A positive interval caches in memory now and persists later on the background pool;
        // exactly 0 removes the entry and file; a null waterfall or a negative interval changes
        // nothing.
        if (response.waterfall != null && response.waterfall.strategy_expire_timestamp.intValue() > 0) {
            cacheMap.put(adUnitId, response);
            LogFactory.getDebugger().d(TAG, () -> {
                return "saveCache strategy_expire_timestamp " + response.waterfall.strategy_expire_timestamp;
            });
            ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    writeCacheFile(response, adUnitId);
                }
            });
        } else if (response.waterfall != null && response.waterfall.strategy_expire_timestamp.intValue() == 0) {
            removeCache(adUnitId);
            LogFactory.getDebugger().d(TAG, () -> {
                return "saveCache strategy_expire_timestamp " + response.waterfall.strategy_expire_timestamp;
            });
        }

    }

    /**
     * Returns true only after a successful encode, with the stream closed in finally before the
     * value reaches the caller; a non-positive interval deletes any existing file and returns
     * false.
     */
    public final boolean writeCacheFile(WaterfallResponse response, String adUnitId) {
        try {
            if (response.waterfall != null) {
                File file = new File(StorageConfig.getStrategyDirPath() + File.separator + adUnitId);
                if (response.waterfall.strategy_expire_timestamp.intValue() > 0) {
                    synchronized(this) {
                        ObjectOutputStream oos = null;

                        try {
                            // The old file is removed before the new stream opens, so a failed
                            // write leaves a partial file or none, never the previous content.
                            if (file.exists()) {
                                file.delete();
                            }

                            oos = new ObjectOutputStream(new FileOutputStream(file));
                            response.encode(oos);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (oos != null) {
                                try {
                                    oos.close();
                                } catch (Exception closeError) {
                                    closeError.printStackTrace();
                                }
                            }

                        }
                    }
                } else if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Marks the entry as expired (true) once the cache file is older than the strategy's expire interval.
    public final void updateValidity(String adUnitId, WaterfallResponse response) {
        File file = new File(StorageConfig.getStrategyDirPath() + File.separator + adUnitId);
        // An absent or empty file leaves any earlier validMap value for this id untouched.
        if (file.exists() && file.length() > 0L) {
            // Age is in whole seconds and compared with the interval as seconds: a file modified
            // 30 s ago with interval 60 gives 30 < 60, so false; at 90 s the result is true.
            long duration = (System.currentTimeMillis() - file.lastModified()) / 1000L;
            if (duration < (long)response.waterfall.strategy_expire_timestamp.intValue()) {
                validMap.put(adUnitId, false);
            } else {
                validMap.put(adUnitId, true);
            }

        }
    }

    /**
     * INSTANCE is created when this nested class is first initialized, on the first getInstance
     * call, and the JVM runs that initialization once.
     */
    public static class InstanceHolder {
        public static final WaterfallCacheManager INSTANCE = new WaterfallCacheManager();

        public static WaterfallCacheManager getInstance() {
            return WaterfallCacheManager.InstanceHolder.INSTANCE;
        }
    }
}
