/*
 * Walks an object graph by reflection to find objects that hold a given slot id string. For each
 * one it records its largest positive double field as a price, together with the field path
 * leading to it. analyzePrices times analyzeObject, which reloads the package whitelist and starts
 * scanObject at the root. scanObject recurses through plain fields, list elements and array
 * elements via scanObjectField, scanList and scanArray, each of which extends a copy of the path.
 * Only classes in whitelisted packages are entered, recursion stops below depth 15, and one
 * visited set per analysis prevents cycles. Per-class field lists are cached statically across
 * calls.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.renberix.sdk.common.logger.LogFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class PriceFinder {
    public static final String LOG_TAG = "[GroUtils4] ";

    /**
     * Static and shared by all instances. loadPackageWhitelist replaces the whole set at the start
     * of each analysis.
     */
    public static Set<String> packageWhitelist = new CopyOnWriteArraySet<>();

    /**
     * The root is at depth 0, and any object reached at depth 16 or deeper is rejected on entry.
     */
    public static final int MAX_DEPTH = 15;

    /**
     * Maps each scanned class to its collected fields. Nothing here removes entries, so the map
     * grows with every distinct whitelisted class seen; estimateCacheBytes approximates its
     * footprint.
     */
    public static final Map<Class<?>, List<FieldEntry>> classFieldCache = new ConcurrentHashMap<>();


    /**
     * One reflected field plus level, the number of superclass steps from the scanned class up to
     * the class that declares it (0 for the class itself).
     */
    public static class FieldEntry {

        public Field field;
        public int level;

        public FieldEntry(Field f, int l) {
            field = f;
            level = l;
        }
    }

    public PriceFinder() {
    }


    /**
     * Record every positive price field of this object
     */
    public final void recordFieldPrices(Object obj, List<FieldEntry> fieldEntries, List<PriceRecord.PathStep> parentPath, PriceRecord priceRecord) {
        // Unlike recordMaxPrice, this records every positive double or Double field, static ones
        // included, each as its own path chain.
        String className = obj.getClass().getName();
        
        for (FieldEntry fieldEntry : fieldEntries) {
            Field field = fieldEntry.field;
            // setAccessible runs before the type filter, so it is applied to every field in the
            // list.
            field.setAccessible(true);

            // Only get the fields of Double type
            if (field.getType() != double.class && field.getType() != Double.class) {
                continue;
            }

            try {
                Object fieldValue = field.get(obj);
                if (fieldValue == null) continue;

                // A primitive field is read with getDouble and a boxed one is unboxed. A null
                // Double was already skipped above.
                double price = (field.getType() == double.class) ? field.getDouble(obj) : (Double) fieldValue;
                
                // Record positive numbers
                if (price > 0) {
                    // Create the complete path chain
                    List<PriceRecord.PathStep> fullPath = new ArrayList<>(parentPath);
                    // The final step has a null index because it names a plain field, not a list
                    // or array slot.
                    fullPath.add(new PriceRecord.PathStep(className, field.getType().getName(), field.getName(), null, null, fieldEntry.level));
                    
                    // The path and price are saved together to ensure that each price record can be traced to its original path.
                    priceRecord.addPathChain(fullPath, price);

                    if (price > priceRecord.getHighestPrice()) {
                        priceRecord.setHighestPrice(price);
                    }
                    LogFactory.getDebugger().d(LOG_TAG, () -> "\u2713 Record prices: " + price + " in " + className + "." + field.getName() + ", level: " + fieldEntry.level);
                }
            } catch (Exception e) {
                LogFactory.getDebugger().e(LOG_TAG, () -> "ignore inaccessible fields: " + className + "." + field.getName());
            }
        }
    }

    public final void scanObject(Object obj, String slotId, PriceRecord priceRecord, 
                          List<PriceRecord.PathStep> currentPath, Set<Object> visitedObjects, int depth) {
        // Stops at null, at an object already visited, or past MAX_DEPTH.
        if (obj == null || visitedObjects.contains(obj) || depth > MAX_DEPTH) {
            return;
        }
        // The object is marked before the whitelist check, so an object outside the whitelist is
        // also never examined again. The HashSet from analyzeObject uses equals, so distinct but
        // equal objects count as one visit.
        visitedObjects.add(obj);

        Class<?> objClass = obj.getClass();
        String className = objClass.getName();

        // Skip objects that are not in the whitelist
        if (!isInWhitelist(className)) {
            return;
        }

        try {
            // Double-checked lookup: the unlocked read from ConcurrentHashMap is enough when the
            // entry exists, and the locked re-read stops two threads from both collecting the same
            // class.
            List<FieldEntry> fieldEntries = classFieldCache.get(objClass); // Get local reference first
            if (fieldEntries == null) {
                synchronized (classFieldCache) { // Synchronize read/write to avoid multiple threads from creating the same value
                    fieldEntries = classFieldCache.get(objClass);
                    if (fieldEntries == null) {
                        fieldEntries = collectFields(objClass); // Expensive reflection is only done once
                        classFieldCache.put(objClass, fieldEntries); // Cache the collected fields
                    }
                }
            }

            boolean containsSlotId = false;

            for (FieldEntry fieldEntry : fieldEntries) {
                Field field = fieldEntry.field;
                field.setAccessible(true);
                // A failing get throws to the outer catch, which ends the scan of this whole
                // object, including its remaining fields.
                Object fieldValue = field.get(obj);

                if (fieldValue == null) continue;

                // Check placementId
                if (field.getType() == String.class) {
                    String stringValue = (String) fieldValue;
                    // Exact, case-sensitive match. slotId is non-empty because analyzeObject
                    // rejects empty ids before scanning.
                    if (slotId.equals(stringValue)) {
                        containsSlotId = true;
                        // Use lazy evaluation for logs
                        LogFactory.getDebugger().d(LOG_TAG, () -> "find placementId: " + slotId + " in " + className + "." + field.getName() + ", level: " + fieldEntry.level);
                    }
                }

                // A List field is walked element by element even when the list's own class is not
                // whitelisted. Each element must still pass the whitelist in scanObject.
                if (fieldValue instanceof List) {
                    List<?> list = (List<?>) fieldValue;
                    scanList(objClass, field, list, slotId, priceRecord, currentPath, visitedObjects, depth, fieldEntry.level);
                } else if (fieldValue.getClass().isArray()) {
                    // Primitive arrays are skipped, so the Object[] cast below only ever sees
                    // arrays of references.
                    if (fieldValue.getClass().getComponentType() == null || fieldValue.getClass().getComponentType().isPrimitive()) {
                        continue;
                    }
                    Object[] array = (Object[]) fieldValue;
                    scanArray(objClass, field, array, slotId, priceRecord, currentPath, visitedObjects, depth, fieldEntry.level);
                } else if (!isPlainType(fieldValue.getClass())) {
                    scanObjectField(objClass, field, fieldValue, slotId, priceRecord, currentPath, visitedObjects, depth, fieldEntry.level);
                }
            }

            // A price is recorded only when the object both holds the slot id and is Comparable.
            // Because children are scanned first, matches nested deeper are recorded before this
            // one.
            if (containsSlotId && obj instanceof Comparable) {
                LogFactory.getDebugger().d(LOG_TAG, () -> "find price, in object contains placementId: " + className);
                recordMaxPrice(obj, fieldEntries, currentPath, priceRecord);
                return; // Found target placementId, export path and price
            }
        } catch (Exception e) {
            // The failure is logged with the class name, and the caller continues with its other
            // fields and elements.
            LogFactory.getDebugger().e(LOG_TAG, () -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("error processing objects: ").append(className).append(", errorMsg: ")));
        }
    }

    /**
     * Does it start with the package path in the whitelist
     */
    public final boolean isInWhitelist(String className) {
        // An empty or null name never matches. With an empty whitelist, nothing is scanned, so the
        // analysis finds no prices.
        if (TextUtils.isEmpty(className)) return false;
        for (String packagePrefix : packageWhitelist) {
            // Plain prefix test: a prefix "a.b" also matches a class in package "a.bc".
            if (className.startsWith(packagePrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * load package white list
     */
    public final void loadPackageWhitelist() {
        // Replaces the static set for all instances with whatever the manager returns.
        packageWhitelist = GmPricePathsManager.getInstance().getPricePackages();
        LogFactory.getDebugger().d(LOG_TAG, () -> "final packages: " + packageWhitelist);
    }
    
    /**
     * Estimate memory usage of the class-field cache.
     */
    public final long estimateCacheBytes() {
        // Rough size figures assuming compressed 4-byte references. Example: 2 cached classes with
        // 3 fields each give 2*16+32+2*8 = 80, plus 2*(40+3*4+3*24) = 248, for a total of 328,
        // which is already 8-aligned.
        long HASHMAP_BASE = 32;
        long HASHMAP_ENTRY = 16;
        long ARRAYLIST_BASE = 40;
        long REF = 4; // compressed oops
        long OBJ_BASE = 16;
        long PTR_BASE = 8;
        int entryCount = classFieldCache.size();
        // entryCount is promoted to long here, so the products cannot overflow int.
        long size = entryCount * HASHMAP_ENTRY + HASHMAP_BASE + entryCount * PTR_BASE;
        for (List<FieldEntry> list : classFieldCache.values()) {
            if (list == null) continue;
            int n = list.size();
            size += ARRAYLIST_BASE; // list header
            size += (long) n * REF; // backing array of FieldEntry refs
            size += (long) n * (OBJ_BASE + PTR_BASE); // FieldEntry objects
        }
        // Rounds up to a multiple of 8, for example 329 becomes 336.
        size = (size + 7) / 8 * 8; // align to 8 bytes
        return size;
    }
    
    public final String getCacheSizeText() {
        return formatBytes(estimateCacheBytes());
    }
    
    public final String formatBytes(long bytes) {
        // Zero or negative sizes print as "0 B", which also keeps log10 away from non-positive
        // input.
        if (bytes <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB"};
        // The unit index is floor(log base 1024). For example, 1536 bytes gives 1.05, so index 1
        // and "1.50 KB".
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024));
        double value = bytes / Math.pow(1024, unitIndex);
        return String.format("%.2f %s", value, units[unitIndex]);
    }
    
    /**
     * Main flow: start analysis from the root object, inspect whether it contains targetSlotId and price
     * If it does, record the price
     *
     * @param rootObject Root object
     * @param targetSlotId Target SlotId
     * @return PriceRecord
     */
    public final PriceRecord analyzeObject(Object rootObject, String targetSlotId) {
        // A record is returned even for invalid input, in which case it has no slot id and no
        // paths.
        PriceRecord record = new PriceRecord();
        if (rootObject == null || TextUtils.isEmpty(targetSlotId)) {
            LogFactory.getDebugger().d(LOG_TAG, () -> "input parameters are invalid: instance=" + rootObject + ", targetSlotId=" + targetSlotId);
            return record;
        }

        // The whitelist is reloaded on every analysis, before any class is checked against it.
        loadPackageWhitelist();
        record.slotId = targetSlotId;
        record.rootObjectClasspath = rootObject.getClass().getName();

        LogFactory.getDebugger().d(LOG_TAG, () -> "start analyzing the object: " + rootObject.getClass().getName() + ", TargetPlacementID: " + targetSlotId);
        
        Set<Object> visited = new HashSet<>();
        // The scan starts at depth 0 with an empty path and a fresh visited set, so no state
        // carries over from earlier analyses except the field cache.
        scanObject(rootObject, targetSlotId, record, new ArrayList<>(), visited, 0);
        
        LogFactory.getDebugger().d(LOG_TAG, () -> "The analysis is complete, found " + record.getPathChains().size() + " price paths that meet the conditions");
        return record;
    }

    /**
     * Provide controller calls: run analysis and return results directly
     */
    public PriceRecord analyzePrices(Object rootObject, String targetSlotId) {
        LogFactory.getDebugger().d(LOG_TAG, new StartGetPriceMessage());
        // The wall-clock cost in milliseconds includes the whitelist reload inside analyzeObject.
        long startTime = System.currentTimeMillis();
        PriceRecord result = PriceFinder.this.analyzeObject(rootObject, targetSlotId);
        long costTime = System.currentTimeMillis() - startTime;
        result.costTime = costTime;
        // The log text is built only if the debugger evaluates the lambda.
        LogFactory.getDebugger().d(LOG_TAG, () ->
                "result\n" +
                        "          target placement id: " + targetSlotId + "\n" +
                        "          gm version：" + result.getGmVersion() + "\n" +
                        "          gm plugin version：" + result.getPluginVersion() + "\n" +
                        "          number of path strips：" + result.getPathChains().size() + "\n" +
                        "          cost: " + (costTime) + "ms  \n" +
                        "          max price: " + result.getHighestPrice() + "\n" +
                        "          all links: " + result);
        // The result is saved only when at least one price path was found.
        if (result.pathChains != null && !result.pathChains.isEmpty() && result.highestPrice >= 0) {
            GmPricePathsManager.getInstance().savePricePath(result);
        }

        return result;
    }

    /**
     * Collect fields of the class and its superclasses, stopping at Object or at a class outside the whitelist
     */
    public final List<FieldEntry> collectFields(Class<?> element) {
        // Walks from the class up through its superclasses, adding every declared field, static
        // and private ones included, with subclass fields first.
        List<FieldEntry> list = new ArrayList<>();

        int level = 0;
        // The walk stops at the first superclass outside the whitelist, so fields of any
        // whitelisted ancestor above it are not collected.
        while (element != null && element != Object.class && isInWhitelist(element.getName())) {
            Field[] declaredFields = element.getDeclaredFields();
            for (Field field : declaredFields) {
                FieldEntry fieldEntry = new FieldEntry(field, level);
                list.add(fieldEntry);
            }

            element = element.getSuperclass();
            level++;
        }

        return list;
    }

    /**
     * Is the field a basic type
     */
    public final boolean isPlainType(Class<?> type) {
        // Only the types listed here stop recursion. Primitive arrays count as plain, while arrays
        // of references do not.
        return type.isPrimitive()
                || type == Boolean.class
                || type == Character.class
                || Number.class.isAssignableFrom(type)
                || type == String.class
                || type == Enum.class
                || (type.isArray() && type.getComponentType() != null && type.getComponentType().isPrimitive());
    }

    /**
     * Each element gets a path step that holds its array index. originalClazz is the class of the
     * object that owns the field.
     */
    public final void scanArray(Class<?> originalClazz, Field field, Object[] array, String slotId, PriceRecord priceRecord, 
                          List<PriceRecord.PathStep> currentPath, Set<Object> visitedObjects, int depth, int fieldLevel) {
        String fieldName = field.getName();
        String typeName = originalClazz.getName();
        for (int i = 0; i < array.length; i++) {
            Object item = array[i];
            // Skipping null and already-visited elements here avoids building a path copy that
            // scanObject would discard.
            if (item != null && !visitedObjects.contains(item)) {
                // Build path info
                PriceRecord.PathStep pathStep = new PriceRecord.PathStep(typeName, field.getType().getName(), fieldName, i, null, fieldLevel);
                List<PriceRecord.PathStep> newPath = new ArrayList<>(currentPath);
                newPath.add(pathStep);
                // Each element is one level deeper than the object holding the array.
                scanObject(item, slotId, priceRecord, newPath, visitedObjects, depth + 1);
            }
        }
    }

    /**
     * Same walk as scanArray, with each element fetched by list.get(i) and its index stored in the
     * path.
     */
    public final void scanList(Class<?> originalClazz, Field field, List<?> list, String slotId, PriceRecord priceRecord, 
                         List<PriceRecord.PathStep> currentPath, Set<Object> visitedObjects, int depth, int fieldLevel) {
        String fieldName = field.getName();
        String typeName = originalClazz.getName();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item != null && !visitedObjects.contains(item)) {
                // Build path info
                PriceRecord.PathStep pathStep = new PriceRecord.PathStep(typeName, field.getType().getName(), fieldName, i, null, fieldLevel);
                List<PriceRecord.PathStep> newPath = new ArrayList<>(currentPath);
                newPath.add(pathStep);
                scanObject(item, slotId, priceRecord, newPath, visitedObjects, depth + 1);
            }
        }
    }

    /**
     * A single nested object gets a step with a null index. The visited and depth checks are left
     * to scanObject.
     */
    public final void scanObjectField(Class<?> originalClazz, Field field, Object fieldValue, String slotId, PriceRecord priceRecord, 
                                List<PriceRecord.PathStep> currentPath, Set<Object> visitedObjects, int depth, int fieldLevel) {
        String fieldName = field.getName();
        // Build path info
        PriceRecord.PathStep pathStep = new PriceRecord.PathStep(originalClazz.getName(), field.getType().getName(), fieldName, null, null, fieldLevel);
        List<PriceRecord.PathStep> newPath = new ArrayList<>(currentPath);
        newPath.add(pathStep);
        scanObject(fieldValue, slotId, priceRecord, newPath, visitedObjects, depth + 1);
    }

    /**
     * Record the maximum price in this object
     *
     */
    public final void recordMaxPrice(Object obj, List<FieldEntry> fieldEntries, 
                               List<PriceRecord.PathStep> parentPath, PriceRecord priceRecord) {
        // Records a single path per object, pointing at the instance double or Double field with
        // the largest strictly positive value.
        String className = obj.getClass().getName();
        double maxPrice = 0.0;
        Field maxPriceField = null;
        int maxPriceFieldLevel = -1;

        for (FieldEntry fieldEntry : fieldEntries) {
            Field field = fieldEntry.field;
            field.setAccessible(true);

            // Only get the fields of Double type
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != double.class && field.getType() != Double.class) {
                continue;
            }

            try {
                Object fieldValue = field.get(obj);

                if (fieldValue == null) continue;

                double price = (field.getType() == double.class) ? field.getDouble(obj) : (Double) fieldValue;

                // The comparison is strict, so on a tie the earlier field wins: subclass fields
                // come before superclass ones. Example: bid 2.5 at level 0 and ecpm 3.0 at level 1
                // records ecpm at 3.0.
                if (price > maxPrice) {
                    maxPrice = price;
                    maxPriceField = field;
                    maxPriceFieldLevel = fieldEntry.level;
                }
            } catch (Exception e) {
                    LogFactory.getDebugger().e(LOG_TAG, () -> "ignore inaccessible fields: " + className + "." + field.getName());
            }
        }

        // If every price field is zero, negative or null, nothing is recorded.
        if (maxPrice > 0 && maxPriceField != null) {
            // Create path chain
            List<PriceRecord.PathStep> fullPath = new ArrayList<>(parentPath);
            fullPath.add(new PriceRecord.PathStep(className, maxPriceField.getType().getName(), maxPriceField.getName(), null, null, maxPriceFieldLevel));

            priceRecord.addPathChain(fullPath, maxPrice);

            if (maxPrice > priceRecord.getHighestPrice()) {
                priceRecord.setHighestPrice(maxPrice);
            }
            // Copies into effectively final locals so that the lambda can capture them.
            double recordedPrice = maxPrice;
            Field recordedField = maxPriceField;
            int recordedLevel = maxPriceFieldLevel;
            LogFactory.getDebugger().d(LOG_TAG, () -> "record max price: " + recordedPrice + " in " + className + "." + recordedField.getName() + ", level: " + recordedLevel);
        }
    }

    /**
     * Both banner methods return the same fixed text.
     */
    public static String startPriceBanner() {
        return "=============================================" + "Start get price" + "=============================================";
    }

    public static String startPriceBannerAlt() {
        return "=============================================" + "Start get price" + "=============================================";
    }
}
