/*
 * Reads prices out of ad objects by reflection. resolveEcpm first takes a usable cached record
 * from GmPricePathsManager. Otherwise it scans each field of the ad object through
 * getMaxEcpmFromFields, collectFieldValues and findMaxNestedPrice, down to list elements whose
 * double fields or JSON-like text with cpm or price keys are read. If that finds nothing it falls
 * back to AdObjectScanner and stores the result on the PriceRecord. The static priceFound flag
 * links resolveEcpm, which resets it, to parseEcpmValue, which sets it. Most reflection errors are
 * logged or swallowed, leaving 0.0 as the price.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AdValueUtils {

    /**
     * Shared by every caller of this class. Once it is true, parseEcpmValue stops accepting plain
     * positive Double values until resolveEcpm resets it.
     */
    public static boolean priceFound = false;  //标识是否找到获取成功的价格

    /**
     * 查找嵌套对象中的最高价格
     */
    public static double findMaxNestedPrice(Class clazz, Object object) {

        try {
            Class superclass = object.getClass();
            do {
                superclass = superclass.getSuperclass();
            } while (!Objects.nonNull(superclass));
        } catch (Throwable e) {
            logError(e);
        }

        // Only fields declared by clazz itself are read from object, so the caller chooses which
        // level of the hierarchy gets scanned. Only non-empty List values are searched, and the
        // largest price across all their elements is kept.
        double maxPrice = 0.0;
        try {
            Field[] declaredFields = clazz.getDeclaredFields();

            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object value = field.get(object);
                if (!(value instanceof List) || ((List<?>) value).isEmpty()) {
                    continue;
                }
                for (Object item : (List<?>) value) {
                    // 优先判断是否为桥接类或 pangle 适配器
                    item.getClass().toString();
                    // Elements of the mirrored bridge class, or whose class name contains the
                    // fixed adapter package text, are priced by their largest double field
                    // anywhere in their class chain and skip the scans below.
                    if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, item)) {
                        double maxDoubleField = findMaxDoubleField(item);
                        if (maxDoubleField > maxPrice) {
                            maxPrice = maxDoubleField;
                        }
                        continue;
                    }

                    String name = item.getClass().getName();
                    if (name.contains("com.bytedance.msdk.adapter.pangle_vivattm")) {
                        double maxDoubleField = findMaxDoubleField(item);
                        if (maxDoubleField > maxPrice) {
                            maxPrice = maxDoubleField;
                        }
                        continue;
                    }

                    // 查找子字段
                    try {
                        // Each field declared by the element's own class goes through
                        // parseEcpmValue. A reflection failure here skips the rest of the element,
                        // including its superclass scan.
                        Field[] fields = item.getClass().getDeclaredFields();
                        for (Field f : fields) {
                            f.setAccessible(true);
                            Object o = f.get(item);
                            if (parseEcpmValue(o) > maxPrice) {
                                maxPrice = parseEcpmValue(o);
                            }
                        }
                    } catch (Exception ignored) {
                        continue;
                    }

                    // 查找父类字段
                    try {
                        // Only one superclass level is scanned this way. Ancestors above it are
                        // not read for these elements.
                        Class superclass = item.getClass().getSuperclass();
                        if (superclass == null) continue;

                        Field[] fields = superclass.getDeclaredFields();
                        for (Field f : fields) {
                            f.setAccessible(true);
                            Object o = f.get(item);
                            if (parseEcpmValue(o) > maxPrice) {
                                maxPrice = parseEcpmValue(o);
                            }
                        }
                    } catch (Exception ignored) {

                    }

                }
            }
        } catch (Throwable e) {
            logError(e);
        }
        return maxPrice;
    }

    //收集当前类及父类的字段
    public static void collectFields(Class<?> type, List<Field> result) {
        // Recurses up the superclass chain, appending each class's declared fields until it
        // reaches null or Object, so subclass fields come first. An error stops the walk but keeps
        // the fields already gathered.
        try {
            if (type == null || type.getName().equals(Object.class.getName())) {
                return;
            }
            Field[] fields = type.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                result.addAll(Arrays.asList(fields));
            }
            collectFields(type.getSuperclass(), result);
        } catch (Throwable tr) {
            logError(tr);
        }

    }

    /**
     * Only primitive double fields count, not boxed Double. Because the maximum starts at 0.0,
     * negative values never win. A field that can't be read is logged and skipped. For example,
     * fields holding 1.5 and 3.2 give 3.2.
     */
    public static double findMaxDoubleField(Object object) {
        List<Field> fields = new ArrayList<>();
        collectFields(object.getClass(), fields);
        double maxDouble = 0.0;

        for (Field field : fields) {
            if (field.getType() == double.class) {
                try {
                    field.setAccessible(true);
                    double value = (double) field.get(object);
                    if (maxDouble <= value) {
                        maxDouble = value;
                    }
                } catch (Throwable tr) {
                    logError(tr);
                }
            }
        }
        return maxDouble;

    }

    //gro获取价格
    public static double getMaxEcpmFromFields(Object object) {
        if (object == null) {
            return 0.0;
        }
        try {
            // The cast holds because collectFieldValues builds an ArrayList. An empty result means
            // nothing could be read, so the price is 0.0.
            ArrayList<Object> arrayList = (ArrayList<Object>) collectFieldValues(object);
            if (arrayList.size() == 0) {
                return 0.0;
            }
            for (Object value : arrayList) {
                if (value == null) {
                    continue;
                }
                Class<?> curClass = value.getClass();
                findMaxNestedPrice(curClass, value);
                Class<?> clazz = null;
                // Climbs to the topmost class below Object, which findMaxNestedPrice then scans.
                // For a value of class C extending B extending Object, clazz ends as B.
                while (curClass != null && !curClass.getName().equals("java.lang.Object")) {
                    Class<?> superClass = curClass.getSuperclass();
                    if (superClass.getName().equals("java.lang.Object")) {
                        clazz = curClass;
                    }
                    curClass = superClass;
                }
                if (clazz != null) {
                    double findMax = findMaxNestedPrice(clazz, value);
                    // The first value giving a positive price ends the search, so the result is
                    // the first positive price in field order, not the largest.
                    if (findMax > 0) {
                        return findMax;
                    }
                }
            }
        } catch (Throwable th) {
            logError(th);
        }

        return 0.0;
    }

    public static PriceRecord resolveEcpm(Object mbADObject, String posId, int adType, String osBiddingToken) {
        // A cached record with a non-negative highest price is returned as is. Otherwise its price
        // is recomputed and overwritten below.
        PriceRecord entity = GmPricePathsManager.getInstance().getBestPrice(mbADObject, posId, osBiddingToken);
        if (entity != null && entity.getHighestPrice() >= 0) {
            return entity;
        }
        if (entity == null) {
            // The record is created before the null check, so a null ad object still yields a
            // record.
            entity = GmPricePathsManager.getInstance().createPriceEntity(mbADObject, posId);
        }
        if (mbADObject == null) {
            LogFactory.getDebugger().e(() -> "---meldalixUtil: mbADObject is null " + posId);
            return entity;
        }

        Field[] fields = mbADObject.getClass().getDeclaredFields();
        // The flag is reset for each resolution, so a JSON hit from an earlier call does not block
        // Double fallbacks here.
        priceFound = false;
        double maxPrice = 0.0;
        // Only fields declared by the ad object's own class are walked, and the largest value
        // across them wins.
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                Object object = field.get(mbADObject);
                if (object == null) {
                    continue;
                }
                double value = getMaxEcpmFromFields(object);
                if (value > maxPrice) {
                    maxPrice = value;
                }
            } catch (Throwable th) {
                LogFactory.getDebugger().e(() -> ExceptionMessageAppender.appendMessage(th, new StringBuilder("---meldalixUtil: Throwable： ")));
                logError(th);
            }
        }

        // AdObjectScanner is used only when reflection found no price. The first element of its
        // result becomes the price, and any failure there leaves it at 0.
        if (maxPrice == 0) {
            try {
                LogFactory.getDebugger().e(() -> "---meldalixUtil: GroUtil2： start " + posId);

                maxPrice = new AdObjectScanner().evaluateAndReport(adType, mbADObject, posId, entity).first;

                double finalValue = maxPrice;
                LogFactory.getDebugger().e(() -> "---meldalixUtil: GroUtil2： " + finalValue + " " + posId);
            } catch (Throwable th) {

            }
        }

        // On this path the record receives the final price, 0 included.
        entity.setHighestPrice(maxPrice);
        PriceRecord finalEntity = entity;
        LogFactory.getDebugger().e(() -> "---meldalixUtil: " + finalEntity);
        return entity;
    }

    //收集字段值
    public static List<Object> collectFieldValues(Object object) {
        // Flattens two levels. First each non-null declared field value of object is added, then
        // every declared field value of that value's own class, which may include nulls. A null
        // object yields an empty list because the failure is caught, and any other failure returns
        // what was gathered so far.
        List<Object> arrayList = new ArrayList<>();
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    arrayList.add(value);
                    fields = value.getClass().getDeclaredFields();
                    for (Field innerField : fields) {
                        innerField.setAccessible(true);
                        arrayList.add(innerField.get(value));
                    }
                }
            }
        } catch (Throwable tr) {
            logError(tr);
        }
        return arrayList;
    }

    public static int getMsbOnlyBidding(Map<String, Object> mapObject) {
        int onlyBidding = 0;
        // The result is 0 when the map is null, lacks the isOnlyBidding key, or its value throws
        // while being parsed. Otherwise it is whatever NumberUtils.parseInt returns.
        if (mapObject != null && mapObject.containsKey("isOnlyBidding")) {
            try {
                onlyBidding = NumberUtils.parseInt(mapObject.get("isOnlyBidding"));
            } catch (Exception e) {
                onlyBidding = 0;
            }
        }
        return onlyBidding;
    }

    public static double parseEcpmValue(Object object) {
        double maxPrice = 0;
        try {
            // Text mentioning cpm or price is parsed as a JSON object, and the largest value under
            // keys containing either word is returned. For example, {"ecpm":2.5,"bid_price":4}
            // gives 4.0 and sets priceFound. Text that is not a JSON object throws, and the method
            // falls through to return 0.
            if (object != null && (object.toString().contains("cpm") || object.toString().contains("price"))) {
                JSONTokener jsonTokener = new JSONTokener(object.toString());
                JSONObject keyAllInfo = new JSONObject(jsonTokener);
                Iterator<String> allKeys = keyAllInfo.keys();
                while (allKeys.hasNext()) {
                    String key = allKeys.next();
                    if (key.contains("cpm") || key.contains("price")) {
                        if (keyAllInfo.optDouble(key) > maxPrice) {
                            maxPrice = keyAllInfo.optDouble(key);
                            priceFound = true;
                        }
                    }
                }
                return maxPrice;
            }
            // A positive Double counts as a price only while no JSON price has been found since
            // the last reset.
            if (!priceFound && object instanceof Double && ((double) object) > 0) {
                return (double) object;
            }
        } catch (Exception ignored) {

        }

        return maxPrice;
    }

    /**
     * get adn ecpm
     */
    public static String getShowEcpmString(Object groAd) {
        // Returns the mirror's ecpm text only for instances of the mirrored ecpm-info class,
        // otherwise an empty string.
        if (MediationClassMirror.isInstanceOf(MediationClassMirror.mediationAdEcpmInfoClass, groAd)) {
            String ecpmText = MediationClassMirror.getEcpmText(groAd);
            LogFactory.getDebugger().e(() -> "------groEcpm getShowEcpm " + ecpmText);
            return ecpmText;
        }
        return "";
    }

    /**
     * The message is built lazily for the debug logger, and nothing is rethrown.
     */
    public static void logError(Throwable th) {
        LogFactory.getDebugger().e(() -> ExceptionMessageAppender.appendMessage(th, new StringBuilder("-----")));
    }

}
