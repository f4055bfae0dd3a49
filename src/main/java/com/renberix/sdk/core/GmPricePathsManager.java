/*
 * Finds a bid price for an ad object and remembers the reflective field paths that led to it.
 * getBestPrice tries sources in a fixed order: a parsed price string, then cached field paths
 * replayed by readPathValue, then two scanner classes. Cached paths live in pathChainsByKey and
 * are saved as JSON through PricePathSpUtil. startWithSdkVersion must run first: it sets the
 * version prefix that initPricePathsFromSp uses to keep or delete stored entries. Loading and
 * savePricePath both run on one single-thread executor, so they run in the order they were
 * submitted.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.common.logger.LogFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GmPricePathsManager {
    public static final String LOG_TAG = "[GmPricePathsManager] ";
    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    public static volatile GmPricePathsManager instance;

    /**
     * Makes sure only the first startWithSdkVersion call with a non-empty version submits the load
     * from storage; later calls only overwrite sdkVersion.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Single worker, unbounded queue: the load task and every save task run one at a time in
     * submission order.
     */
    public final ExecutorService executor;
    public final boolean enableApiPrice = true;
    public final boolean enableMemoryPrice = true;
    public final boolean enableGroUtils4Price = true;
    public final boolean enableGroUtils3Price = true;
    /**
     * Maps a cache key to the field paths that once yielded a price. Readers get whole lists;
     * savePricePath puts a fresh copy instead of changing a list in place.
     */
    public final Map<String, List<PriceRecord.PathChain>> pathChainsByKey;
    /**
     * Set by startWithSdkVersion; it is both part of the lookup key in getBestPrice and the prefix
     * a stored key needs to survive initPricePathsFromSp.
     */
    public String sdkVersion;
    /**
     * Middle part of the lookup key in getBestPrice; null until setUnitId runs, and then the key
     * contains the text "null".
     */
    public String unitId;
    public PricePathSpUtil priceStorage;

    /**
     * Lazily builds the singleton with double-checked locking on the class.
     */
    public static GmPricePathsManager getInstance() {
        if (instance == null) {
            synchronized (GmPricePathsManager.class) {
                if (instance == null) {
                    instance = new GmPricePathsManager();
                }
            }
        }
        return instance;
    }

    public GmPricePathsManager() {
        pathChainsByKey = new ConcurrentHashMap<>();
        priceStorage = PricePathSpUtil.getInstance();
        // Runs before executor is assigned; it only copies configured package prefixes into the
        // static set and does not touch the executor.
        refreshPricePackages();
        // Core and max size are both 1, and core timeout is allowed, so the one thread exits after
        // 30 idle seconds and is recreated on the next submit.
        executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                int threadNumber = this.threadCounter.getAndIncrement();
                Thread thread = new Thread(runnable, "GmPricePathThread-" + threadNumber);
                // Daemon threads do not keep the process alive while a save is queued.
                thread.setDaemon(true);
                return thread;
            }
        });
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    /**
     * Package prefixes that fillPricePackage matches against a class name. The two defaults stay
     * unless SdkConfig supplies a non-empty list.
     */
    public static final Set<String> gmPricePackages = new CopyOnWriteArraySet();

    static {
        gmPricePackages.add("com.bytedance");
        gmPricePackages.add("com.byazt");
    }

    /**
     * Always returns a new record and never null. With a null ad object or empty placement id it
     * logs and returns a bare record with no classpath or slot.
     */
    public PriceRecord createPriceEntity(Object adObject, String placementId) {
        if (adObject == null || TextUtils.isEmpty(placementId)) {
            LogFactory.getDebugger().e(LOG_TAG, new GetPriceEntityNullLog());
            return new PriceRecord();
        } else {
            String rootClasspath = adObject.getClass().getName();
            PriceRecord priceRecord = new PriceRecord();
            priceRecord.rootObjectClasspath = rootClasspath;
            priceRecord.slotId = placementId;
            // -1 means no price found; every later check needs a value above 0 to accept a price.
            priceRecord.highestPrice = -1.0D;
            return priceRecord;
        }
    }

    /**
     * Tries price sources in order and stamps priceSource with the first that gives a positive
     * price: "1" parsed string, "2" cached paths, "3" PriceFinder, "4" ReflectiveFieldScanner. For
     * example, priceStr "0.8" returns 0.8 with source "1" straight away, while "abc" parses to -1
     * and moves on to the cache. A package prefix is filled in only for sources 2 to 4.
     */
    public PriceRecord getBestPrice(Object adObject, String placementId, String priceStr) {
        if (adObject == null || TextUtils.isEmpty(placementId)) {
            LogFactory.getDebugger().e(LOG_TAG, new BestPriceNullLogValue());
            return createPriceEntity(adObject, placementId);
        } else {
            String rootClasspath = adObject.getClass().getName();
            // Cache key is sdkVersion_unitId_className of the ad object. It must match the keys
            // stored in pathChainsByKey, or the cache step finds nothing.
            String key = sdkVersion + "_" + unitId + "_" + rootClasspath;
            PriceRecord priceRecord = createPriceEntity(adObject, placementId);
            try {
                // Null or non-numeric text counts as no price. Like "0" or a negative value, it
                // falls through to the fallbacks.
                double priceValue;
                try {
                    priceValue = Double.parseDouble(priceStr);
                } catch (Exception parseEx) {
                    priceValue = -1.0D;
                }
                if (priceValue > 0.0D) {
                    priceRecord.highestPrice = priceValue;
                    priceRecord.priceSource = "1";
                    // log from API
                    LogFactory.getDebugger().d(LOG_TAG, () ->
                            "getBestPrice from api: highestPrice = " + priceRecord.getHighestPrice() +
                                    ",    placementId = " + placementId +
                                    ",    costTime = " + priceRecord.getCostTime()
                    );
                    return priceRecord;
                } else {
                    // fallback to local extraction
                    loadPricesFromCache(adObject, key, priceRecord);
                    // The cache step can set a highest price of 0, so this check needs a strictly
                    // positive value and a zero still falls through to the scanners.
                    if (priceRecord.highestPrice > 0.0D) {
                        priceRecord.priceSource = "2";
                        fillPricePackage(priceRecord);

                        // log from memory
                        LogFactory.getDebugger().d(LOG_TAG, () ->
                                "getBestPrice from memory: key = " + key +
                                        ",    highestPrice = " + priceRecord.getHighestPrice() +
                                        ",    placementId = " + placementId +
                                        ",    costTime = " + priceRecord.getCostTime() +
                                        ",    priceSourcePkg = " + priceRecord.getPriceSourcePkg() +
                                        ",    result = " + priceRecord
                        );
                        return priceRecord;
                    } else {
                        // Scanner helpers return null on any Throwable, so null and a non-positive
                        // price both lead on to the next source.
                        PriceRecord resultPriceRecord = getBestPriceUseGroUtils4(adObject, placementId);
                        if (resultPriceRecord != null && resultPriceRecord.highestPrice > 0.0D) {
                            resultPriceRecord.priceSource = "3";
                            fillPricePackage(resultPriceRecord);

                            // log from groUtils4
                            LogFactory.getDebugger().d(LOG_TAG, () ->
                                    "getBestPrice from groUtils4: key = " + key +
                                            ",    highestPrice = " + resultPriceRecord.getHighestPrice() +
                                            ",    placementId = " + placementId +
                                            ",    costTime = " + resultPriceRecord.getCostTime() +
                                            ",    priceSourcePkg = " + resultPriceRecord.getPriceSourcePkg() +
                                            ",    result = " + resultPriceRecord
                            );
                            return resultPriceRecord;
                        } else {
                            PriceRecord groUtils3PriceRecord = getBestPriceUseGroUtils3(adObject, placementId);
                            if (groUtils3PriceRecord != null && groUtils3PriceRecord.highestPrice > 0.0D) {
                                groUtils3PriceRecord.priceSource = "4";
                                fillPricePackage(groUtils3PriceRecord);

                                // log from groUtils3
                                LogFactory.getDebugger().d(LOG_TAG, () ->
                                        "getBestPrice from groUtils3: key = " + key +
                                                ",    highestPrice = " + groUtils3PriceRecord.getHighestPrice() +
                                                ",    placementId = " + placementId +
                                                ",    costTime = " + groUtils3PriceRecord.getCostTime() +
                                                ",    priceSourcePkg = " + groUtils3PriceRecord.getPriceSourcePkg() +
                                                ",    result = " + groUtils3PriceRecord
                                );
                                return groUtils3PriceRecord;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogFactory.getDebugger().e(LOG_TAG, () -> "getBestPrice exception: " + ex);
            }
            // Reached when no source gave a positive price or an exception was caught. The record
            // may still hold path chains and a 0 price added by the cache step.
            return priceRecord;
        }
    }


    /**
     * Wraps ReflectiveFieldScanner.scan so that any Throwable, errors included, becomes a logged
     * null and does not stop getBestPrice.
     */
    public final PriceRecord getBestPriceUseGroUtils3(Object adObject, String placementId) {
        try {
            ReflectiveFieldScanner fieldScanner = new ReflectiveFieldScanner();
            return fieldScanner.scan(adObject, placementId);
        } catch (Throwable t) {
            LogFactory.getDebugger().e(LOG_TAG, () ->
                    "getBestPriceUseGroUtils3 error: placementId = " + placementId + ", t = " + t);
            return null;
        }
    }

    /**
     * Same wrapping for PriceFinder.analyzePrices: any Throwable is logged and becomes null.
     */
    public final PriceRecord getBestPriceUseGroUtils4(Object adObject, String placementId) {
        try {
            PriceFinder priceFinder = new PriceFinder();
            return priceFinder.analyzePrices(adObject, placementId);
        } catch (Throwable t) {
            LogFactory.getDebugger().e(LOG_TAG, () ->
                    "getBestPriceUseGroUtils4 error: placementId = " + placementId + ", t = " + t);
            return null;
        }
    }


    /**
     * Looks at declared fields of any visibility, starting at clazz and moving up, so the nearest
     * class that declares the name wins. Returns null when no class up to the root has it.
     */
    public final Field findDeclaredField(Class<?> clazz, String fieldName) {
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * Reloads prefixes from config before each read, so callers see the current configured list or
     * the defaults.
     */
    public Set<String> getPricePackages() {
        refreshPricePackages();
        return gmPricePackages;
    }

    public String getUnitId() {
        return unitId;
    }


    /**
     * Replays every cached path for the key against the object. Each path and its value, -1
     * included, go into result, so savePricePath can later see which paths matched. Highest price
     * and cost time are set only when at least one path gave a value of 0 or more. Example: paths
     * give 1.5, -1 and 2.0, so the result is 2.0. If all give -1, the record keeps its old price.
     */
    public final void loadPricesFromCache(Object objInstance, String key, PriceRecord result) {
        if (isPriceEnabled()) {
            long costTime = System.currentTimeMillis();
            double value;
            List<PriceRecord.PathChain> paths = this.pathChainsByKey.get(key);
            if (paths != null && !paths.isEmpty()) {
                value = -1.0D;
                for (int i = 0; i < paths.size(); ++i) {
                    PriceRecord.PathChain path = paths.get(i);
                    double priceValue = readPathValue(objInstance, path);
                    result.addPathChain(path.path, priceValue);
                    if (priceValue > value) {
                        value = priceValue;
                    }
                }
                if (value >= 0) {
                    result.setCostTime(System.currentTimeMillis() - costTime);
                    result.setHighestPrice(value);
                }
            }
        }
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Global switch from SdkConfig; when off, the cache step leaves the record unchanged.
     */
    public final boolean isPriceEnabled() {
        return SdkConfig.Holder.getInstance().isGmPricePathEnabled();
    }

    /**
     * Runs on the executor. It builds the valid entries in a local map and publishes them with one
     * putAll, so readers never see half of a load. Entries whose key lacks the current sdkVersion
     * prefix are removed from storage afterwards. Empty values and values that parse to no chains
     * are skipped: they are neither loaded nor removed.
     */
    public final void initPricePathsFromSp() {
        long startTime = System.currentTimeMillis();
        ConcurrentHashMap<String, List<PriceRecord.PathChain>> validPathChains = new ConcurrentHashMap<>();
        Map<String, String> allPaths = this.priceStorage.getAllPaths();
        if (!allPaths.isEmpty()) {
            ArrayList invalidKeys = new ArrayList();
            int storedPathSize = 0;

            for (Map.Entry<String, String> entry : allPaths.entrySet()) {
                // The interrupt comes from future.cancel(true) in startWithSdkVersion after its
                // 500 ms wait. Breaking here drops the entries not yet read, but the ones already
                // gathered are still published.
                if (Thread.currentThread().isInterrupted()) {
                    LogFactory.getDebugger().e(LOG_TAG, new InitPricePathsInterruptedMessage());
                    break;
                }

                String key = entry.getKey();
                String jsonStr = entry.getValue();
                if (!TextUtils.isEmpty(jsonStr)) {
                    List pathChains = jsonToPathChains(jsonStr);
                    if (!pathChains.isEmpty()) {
                        // Example: with sdkVersion "5.1", the key "5.1_u_Cls" is kept, while
                        // "5.0_u_Cls" is queued for removal.
                        if (key.startsWith(sdkVersion + "_")) {
                            validPathChains.put(key, pathChains);
                            storedPathSize++;
                        } else {
                            LogFactory.getDebugger().d(LOG_TAG, () -> {
                                return "initPricePathsFromSp: key = " + key + " is invalid，sdkVersion = " + GmPricePathsManager.this.sdkVersion;
                            });
                            invalidKeys.add(key);
                        }
                    }
                }
            }

            this.pathChainsByKey.putAll(validPathChains);
            int loadedCount = storedPathSize;
            LogFactory.getDebugger().d(LOG_TAG, () -> {
                return "initPricePathsFromSp success: loadedCount = " + loadedCount + ", totalCount = " + allPaths.size() + ", cost time: " + (System.currentTimeMillis() - startTime);
            });
            // Removal runs after publishing and also stops on interrupt, so some outdated keys can
            // stay in storage until a later load.
            Iterator iterator = invalidKeys.iterator();

            while (iterator.hasNext()) {
                String invalidKey = (String) iterator.next();
                if (Thread.currentThread().isInterrupted()) {
                    LogFactory.getDebugger().e(LOG_TAG, new PricePathInitLog());
                    break;
                }
                this.priceStorage.removePath(invalidKey);
            }
        }
        LogFactory.getDebugger().d(LOG_TAG, () -> {
            return "initPricePathsFromSp cost time: " + (System.currentTimeMillis() - startTime);
        });
    }


    /**
     * Expects a JSON array of objects, each with a "path" array of steps holding classPath,
     * fieldType, fieldName, index and level. A missing or null index becomes -1, meaning no list
     * element, and a missing level becomes 0. On a JSONException the chains parsed before the bad
     * entry are still returned. Null or empty input gives an empty list.
     */
    public List<PriceRecord.PathChain> jsonToPathChains(String jsonStr) {
        ArrayList result = new ArrayList();
        if (jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONArray outerArray = new JSONArray(jsonStr);

                for (int i = 0; i < outerArray.length(); ++i) {
                    JSONArray pathsArray = outerArray.getJSONObject(i).getJSONArray("path");
                    ArrayList path = new ArrayList();
                    int j = 0;

                    while (j < pathsArray.length()) {
                        JSONObject obj = pathsArray.getJSONObject(j);
                        String className = obj.optString("classPath", "");
                        String type = obj.optString("fieldType", "");
                        String name = obj.optString("fieldName", "");
                        int arrayIndex = -1;
                        if (obj.has("index") && !obj.isNull("index")) {
                            arrayIndex = obj.optInt("index");
                        }

                        int level = 0;
                        if (obj.has("level") && !obj.isNull("level")) {
                            level = obj.optInt("level");
                        }

                        PriceRecord.PathStep step = new PriceRecord.PathStep(className, type, name, Integer.valueOf(arrayIndex), "", level);
                        path.add(step);
                        ++j;
                    }

                    PriceRecord.PathChain chain = new PriceRecord.PathChain(path);
                    result.add(chain);
                }
            } catch (JSONException e) {
                LogFactory.getDebugger().e(LOG_TAG, () -> {
                    return "ReflectionGetPriceEntity jsonStringToPathChains:" + e.toString();
                });
            }
        }

        return result;
    }

    /**
     * Reverse of jsonToPathChains, built with pathChainToJson. Returns null for null or empty
     * input or on any exception, and callers treat that like empty text.
     */
    public String pathChainsToJson(List<PriceRecord.PathChain> pathChains) {
        if (pathChains != null && !pathChains.isEmpty()) {
            try {
                JSONArray resultArray = new JSONArray();

                for (PriceRecord.PathChain chain : pathChains) {
                    JSONObject chainObj = pathChainToJson(chain);
                    if (chainObj != null) {
                        resultArray.put(chainObj);
                    }
                }

                return resultArray.toString();
            } catch (JSONException e) {
                LogFactory.getDebugger().e(LOG_TAG, () -> {
                    return "pathChainsToJsonString exception: " + e.getMessage();
                });
                return null;
            } catch (Exception e) {
                LogFactory.getDebugger().e(LOG_TAG, () -> {
                    return ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("pathChainsToJsonString unexpected exception: "));
                });
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Queues the work on the executor and returns at once; a null record is only logged. Only
     * chains whose own price is 0 or more and within 0.001 of the record's highest price are kept.
     * For example, with highest 3.2, a chain at 3.2005 passes and one at 3.1 does not.
     */
    public void savePricePath(PriceRecord priceRecord) {
        if (priceRecord == null) {
            LogFactory.getDebugger().e(LOG_TAG, new SavePricePathLogValue());
        } else {
            this.executor.submit(() -> {
                try {
                    // Key is built from gmVersion, pluginVersion and the root class name taken
                    // from the record, not from the sdkVersion and unitId fields.
                    String cacheKey = priceRecord.getGmVersion() + "_" + priceRecord.getPluginVersion() + "_" + priceRecord.getRootObjectClasspath();
                    List<PriceRecord.PathChain> existingChains = this.pathChainsByKey.get(cacheKey);
                    if (existingChains == null) {
                        existingChains = new ArrayList<>();
                    } else {
                        // Copies the current list so that lists already handed out from
                        // pathChainsByKey are never changed.
                        existingChains = new ArrayList<>(existingChains);
                    }

                    // only chains that produced the highest price are kept
                    for (PriceRecord.PathChain chain : priceRecord.getPathChains()) {
                        if (chain == null ||
                                !(Math.abs(priceRecord.getHighestPrice() - chain.price) < 0.001D) ||
                                !(chain.price >= 0.0D)) {
                            continue;
                        }

                        // Rebuilt from the steps alone so that contains compares path steps, not
                        // the price a chain carried.
                        PriceRecord.PathChain validChain = new PriceRecord.PathChain(chain.path);
                        if (existingChains.contains(validChain)) {
                            continue;
                        }
                        existingChains.add(validChain);
                        // The map and storage are updated right after the first chain that is new
                        // for this key, and the return then ends the task, so at most one chain is
                        // added per call.
                        this.pathChainsByKey.put(cacheKey, existingChains);
                        String newJson = this.pathChainsToJson(existingChains);
                        if (!TextUtils.isEmpty(newJson)) {
                            this.priceStorage.savePath(cacheKey, newJson);
                        }
                        return;
                    }
                } catch (Exception e) {
                    LogFactory.getDebugger().e(LOG_TAG, () -> {
                        return "savePricePath task error: " + e;
                    });
                }
            });
        }

    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Fixed log texts; several pairs return identical strings.
     */
    public static String getReflectionNullMessage() {
        return "createReflectionGetPriceEntity: adObject or placementId is null";
    }

    public static String getBestPriceNullMessage() {
        return "getBestPrice: adObject or placementId is null";
    }

    public static String getInitInterruptedMessage() {
        return "initPricePathsFromSp interrupted, exiting";
    }

    public static String getInitInterruptedExitMessage() {
        return "initPricePathsFromSp interrupted, exiting";
    }

    public static String getSavePriceNullMessage() {
        return "savePricePath: entity is null";
    }

    public static String getInitTimeoutMessage() {
        return "initPricePathsFromSp timeout, continuing with partial data";
    }

    public static String getInitTimeoutContinueMessage() {
        return "initPricePathsFromSp timeout, continuing with partial data";
    }

    public static String getInitInterruptedLogMessage() {
        return "initPricePathsFromSp interrupted, exiting";
    }

    public static String getInitInterruptedWarnMessage() {
        return "initPricePathsFromSp interrupted, exiting";
    }

    public static String getBestPriceNullLogMessage() {
        return "getBestPrice: adObject or placementId is null";
    }

    public static String getReflectionNullLogMessage() {
        return "createReflectionGetPriceEntity: adObject or placementId is null";
    }

    public static String getSavePathNullLogMessage() {
        return "savePricePath: entity is null";
    }

    /**
     * Writes one chain as {"path":[steps]} with the same field names jsonToPathChains reads. Null
     * steps are skipped, and a null chain or a chain with a null path gives null, which
     * pathChainsToJson drops.
     */
    public final JSONObject pathChainToJson(PriceRecord.PathChain pathChain) throws JSONException {
        if (pathChain != null && pathChain.path != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = pathChain.path.iterator();

            while (iterator.hasNext()) {
                PriceRecord.PathStep step = (PriceRecord.PathStep) iterator.next();
                if (step != null) {
                    JSONObject stepJson = new JSONObject();
                    stepJson.put("classPath", step.classPath);
                    stepJson.put("fieldType", step.fieldType);
                    stepJson.put("fieldName", step.fieldName);
                    stepJson.put("level", step.level);
                    stepJson.put("index", step.index);
                    jsonArray.put(stepJson);
                }
            }

            jsonObject.put("path", jsonArray);
            return jsonObject;
        } else {
            return null;
        }
    }

    /**
     * Sets priceSourcePkg only when it is still empty. It takes the class of the last step in the
     * first chain and stores the first prefix in gmPricePackages that the class name starts with.
     * With no chains, an empty path or no matching prefix, the record stays unchanged.
     */
    public final void fillPricePackage(PriceRecord priceRecord) {
        if (priceRecord != null) {
            if (TextUtils.isEmpty(priceRecord.getPriceSourcePkg())) {
                List chains = priceRecord.getPathChains();
                if (chains != null && !chains.isEmpty()) {
                    List stepList = ((PriceRecord.PathChain) chains.get(0)).path;
                    if (stepList != null && !stepList.isEmpty()) {
                        String className = ((PriceRecord.PathStep) stepList.get(stepList.size() - 1)).classPath;
                        if (!TextUtils.isEmpty(className)) {
                            Iterator iterator = gmPricePackages.iterator();

                            while (iterator.hasNext()) {
                                String pkg = (String) iterator.next();
                                if (className.startsWith(pkg)) {
                                    priceRecord.setPriceSourcePkg(pkg);
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks the caller for up to 500 ms while the stored paths load. On timeout or any failure it
     * cancels with interruption, which initPricePathsFromSp checks between entries. An empty
     * version is stored but starts no load and does not set initStarted, so a later call can still
     * start it.
     */
    public void startWithSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        if (!TextUtils.isEmpty(sdkVersion)) {
            if (this.initStarted.compareAndSet(false, true)) {
                Future future = this.executor.submit(() -> {
                    this.initPricePathsFromSp();
                });

                try {
                    // 阻塞等待子线程初始化（最多等待 500 毫秒）
                    future.get(500, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    LogFactory.getDebugger().e(LOG_TAG, new PricePathsTimeoutLogValue());
                    future.cancel(true);
                }

            }
        }
    }


    /**
     * Follows a chain field by field from objInstance and returns the end value as a double when
     * it is a Number. Any null link, missing field, bad index or exception gives -1. Each step may
     * first move up level superclasses and may then pick element index from a List or object
     * array.
     */
    public final double readPathValue(Object objInstance, PriceRecord.PathChain pathChain) {
        if (objInstance != null && pathChain != null && pathChain.path != null && !pathChain.path.isEmpty()) {
            try {
                Object currentValue = objInstance;

                for (int stepIndex = 0; stepIndex < pathChain.path.size(); ++stepIndex) {
                    PriceRecord.PathStep currentPathStep = pathChain.path.get(stepIndex);
                    if (currentValue == null) {
                        return -1.0D;
                    }

                    Class<?> currentClass = currentValue.getClass();
                    Field field;
                    // level counts how many superclass moves to make from the runtime class. For
                    // example, level 2 on a C that extends B that extends A starts the field
                    // search at A.
                    if (currentPathStep.level > 0) {
                        // walk up "level" superclasses before looking up the field
                        Class targetClass;
                        int depth;
                        for (targetClass = currentClass, depth = 0; depth < currentPathStep.level && targetClass != null && targetClass != Object.class; targetClass = targetClass.getSuperclass()) {
                            ++depth;
                        }

                        // Reaching Object or running out of classes before the requested depth
                        // means the path no longer fits this object.
                        if (targetClass == null || targetClass == Object.class) {
                            return -1.0D;
                        }

                        field = this.findDeclaredField(targetClass, currentPathStep.fieldName);
                        if (field == null) {
                            return -1.0D;
                        }

                        field.setAccessible(true);
                    } else {
                        field = this.findDeclaredField(currentClass, currentPathStep.fieldName);
                        if (field == null) {
                            return -1.0D;
                        }

                        field.setAccessible(true);
                    }

                    // An index of 0 or more means the field holds a List or object array and the
                    // path goes on from that element. Any other field value, a primitive array for
                    // example, or an index past the end, gives -1.
                    if (currentPathStep.index != null && currentPathStep.index >= 0) {
                        Object fieldVal = field.get(currentValue);
                        if (fieldVal instanceof List) {
                            List<?> currentList = (List) fieldVal;
                            if (currentPathStep.index.intValue() >= currentList.size()) {
                                return -1.0D;
                            }

                            currentValue = currentList.get(currentPathStep.index.intValue());
                            continue;
                        }

                        if (fieldVal instanceof Object[]) {
                            Object[] fieldArr = (Object[]) fieldVal;
                            if (currentPathStep.index.intValue() < fieldArr.length) {
                                currentValue = fieldArr[currentPathStep.index.intValue()];
                                continue;
                            }
                        }

                        return -1.0D;
                    }

                    // Plain step with no index: the field value becomes the object for the next
                    // step.
                    currentValue = field.get(currentValue);
                }

                // Boxed numbers of any kind are accepted and widened to double. A non-numeric end
                // value such as a String gives -1.
                return currentValue instanceof Number ? ((Number) currentValue).doubleValue() : -1.0D;
            } catch (Exception objEx) {
                LogFactory.getDebugger().e(LOG_TAG, () -> {
                    return ExceptionMessageBuilder.appendExceptionMessage(objEx, new StringBuilder("restore exception: "));
                });
                return -1.0D;
            }
        } else {
            return -1.0D;
        }
    }


    /**
     * Replaces the shared static set only when config returns a non-empty list. Otherwise the
     * current prefixes, the defaults at first, stay as they are.
     */
    public final void refreshPricePackages() {
        List ssp = SdkConfig.Holder.getInstance().getGmPricePackages();
        if (ssp != null && !ssp.isEmpty()) {
            LogFactory.getDebugger().d(LOG_TAG, () -> {
                return "ssp configured gmPricePackages: " + ssp;
            });
            gmPricePackages.clear();
            gmPricePackages.addAll(ssp);
        }
    }
}
