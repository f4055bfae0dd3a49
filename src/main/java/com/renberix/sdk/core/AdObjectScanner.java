/*
 * Walks an ad object's fields by reflection to find the largest positive primitive double among
 * the objects it reaches, and returns that value with the label "adn" or "tt". findAdObject first
 * locates a pivot object. evaluateDeep or evaluateNested then scores elements of list fields in
 * holder objects reached from the pivot, and evaluateListCandidates adds a graph search for
 * entries whose String field equals the given id. Every positive score found is passed to the
 * reporter together with the chain of PathStep records that reached it, and the highest score
 * overall is returned. The only state shared between calls is the set of constant fields, and
 * collectAdEntries locks on this instance while it walks the graph.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class AdObjectScanner {

    /**
     * Multiplies every score labelled "tt". At 1.0 those scores are unchanged, so a "tt" and an
     * "adn" candidate with equal raw values compare as equal.
     */
    public final double scaleFactor = 1.0;
    /**
     * evaluateAndReport runs evaluateDeep when its mode argument equals this value and
     * evaluateNested for any other value.
     */
    public final int modeCode = 2;

    /**
     * tag1 to tag6 are attached to PathStep records to mark which branch of the search produced a
     * step. Their text is passed through unchanged and never compared.
     */
    public final String tag1 = "TAG_1";
    public final String tag2 = "TAG_2";
    public final String tag3 = "TAG_3";
    public final String tag4 = "TAG_4";
    public final String tag5 = "TAG_5";
    public final String tag6 = "TAG_6";

    public AdObjectScanner() {
    }

    /**
     * Reads the fields declared on the root's own class (inherited fields are not read). A value
     * that passes the bridgeClass check becomes the result. On API levels above N, values that
     * implement Function are searched recursively. If several fields match, the one matched last
     * in field order wins. Any failure is printed and the result found so far is returned.
     */
    public final Object findAdObject(Object root, PriceRecord reporter,
                                     List<PriceRecord.PathStep> accumulator) {
        Object result = null;
        Field recordedField = null;

        try {
            // Class.forName resolves the name through this class's loader. If that loader cannot
            // see the root's class, the ClassNotFoundException is caught and null is returned.
            Field[] fields = Class.forName(root.getClass().getName())
                    .getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object child = field.get(root);
                if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, child)) {
                    result = child;
                    recordedField = field;
                    // A matching field is not searched any further. The loop goes on, so a later
                    // match can replace this one.
                    continue;
                }

                // java.util.function.Function only exists from API 24, so the instanceof test is
                // guarded. Because the test is strictly greater than N, it runs on API 25 and
                // above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    if (child instanceof Function) {
                        // The step for the Function field is appended before recursing and stays
                        // in the accumulator even when the recursion finds nothing.
                        accumulator.add(new PriceRecord.PathStep(
                                field.getDeclaringClass().getName(),
                                field.getType().getName(), field.getName(),
                                null, null, 0));
                        Object found = findAdObject(child, reporter, accumulator);
                        if (found != null) {
                            result = found;
                        }
                    }
                }
            }
            // The step for the directly matched field is appended last, after any steps added
            // during recursion. It is only added when a reporter is present and the match came
            // from this level.
            if (result != null && reporter != null && recordedField != null) {
                accumulator.add(new PriceRecord.PathStep(
                        recordedField.getDeclaringClass().getName(),
                        recordedField.getType().getName(),
                        recordedField.getName(), null, null, 0));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public final Pair<Double, String> evaluateDeep(Object adObject, String slotId,
                                                   PriceRecord reporter) {
        // The default (0.0, "tt") is returned when nothing scores above zero. A candidate replaces
        // it only with a strictly larger value, so ties keep the earlier result.
        Pair<Double, String> best = new Pair<>(0.0, "tt");
        List<PriceRecord.PathStep> accumulator = new ArrayList<>();
        Object pivot = findAdObject(adObject, reporter, accumulator);
        // Snapshot of the steps findAdObject recorded, taken before this method appends more. The
        // list fallback therefore starts from the pivot's path only.
        List<PriceRecord.PathStep> originalAccum = new ArrayList<>(accumulator);

        if (pivot != null) {
            try {
                Field[] pivotFields = pivot.getClass().getDeclaredFields();
                for (Field pivotField : pivotFields) {
                    pivotField.setAccessible(true);
                    Object obj = pivotField.get(pivot);
                    if (obj == null) continue;
                    // Pivot fields whose value class starts with the fixed package prefix go
                    // through the inner-field check. All other non-null values go through the
                    // Context-constructor search below.
                    if (obj.getClass().getName()
                            .startsWith("com.bytedance.msdk.core.admanager")) {
                        Class<?> clz = obj.getClass();
                        Field[] valueFields = clz.getDeclaredFields();
                        for (int i = 0; i < valueFields.length; i++) {
                            Field valueField = valueFields[i];
                            try {
                                valueField.setAccessible(true);
                                // Looks the same field up again by name on the same class, so
                                // declaredField and valueField refer to the same member.
                                Field declaredField = clz
                                        .getDeclaredField(valueField
                                                .getName());
                                declaredField.setAccessible(true);
                                Object innerValue = declaredField.get(obj);
                                if (innerValue == null) continue;
                                // Only inner values in the package that are not nested classes (no
                                // '$' in the name) trigger scoring. The containers scored belong
                                // to obj, the holder, not to innerValue.
                                if (innerValue.getClass().getName()
                                        .startsWith("com.bytedance.msdk.core.admanager")  && !innerValue.getClass().getName().contains("$")) {
                                    accumulator.add(new PriceRecord.PathStep(
                                            pivotField.getDeclaringClass().getName(),
                                            pivotField.getType().getName(),
                                            pivotField.getName(),
                                            null,
                                            tag1,
                                            0
                                    ));
                                    // Each qualifying inner value rescans obj using the shared
                                    // accumulator. Later rescans therefore carry every tag1 step
                                    // appended before them.
                                    Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> collected = findAdContainers(obj, accumulator);
                                    Pair<Double, String> bestItem = bestScore(collected.first, reporter, collected.second);
                                    if (bestItem.first > best.first) {
                                        best = bestItem;
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                Pair<Double, String> listBest = evaluateListCandidates(pivot, slotId, reporter, originalAccum);
                                if (listBest.first > best.first) {
                                    best = listBest;
                                }
                                double priceValue = best.first;
                                return new Pair<Double, String>(priceValue, best.second);
                            }
                        }
                    } else {
                        // values built from a Context, holding objects with at least three list fields
                        try {
                            Field[] valueFields = obj.getClass().getDeclaredFields();
                            for (Field valueField : valueFields) {
                                valueField.setAccessible(true);
                                Object fieldValue = valueField.get(obj);
                                if (fieldValue == null) continue;
                                try {
                                    // Requires a public constructor taking exactly one Context.
                                    // Values whose class lacks one are skipped.
                                    fieldValue.getClass().getConstructor(Context.class);
                                } catch (Throwable t) {
                                    continue;
                                }
                                // ViewGroup values have such a constructor, so they are excluded
                                // explicitly.
                                if (fieldValue instanceof ViewGroup) continue;
                                // Fields are read from the class directly below Object in the
                                // value's hierarchy. depth counts how many levels that class sits
                                // above the runtime class.
                                Pair<Integer, Class<?>> depthPair = superclassDepth(fieldValue.getClass());
                                int depth = depthPair.first;
                                Field[] depthFields = depthPair.second.getDeclaredFields();
                                for (Field depthField : depthFields) {
                                    depthField.setAccessible(true);
                                    Object nested = depthField.get(fieldValue);
                                    if (nested == null) continue;
                                    Field[] nestedFields = nested.getClass().getDeclaredFields();
                                    int count = 0;
                                    for (Field nestedField : nestedFields) {
                                        nestedField.setAccessible(true);
                                        // Counts only fields declared exactly as List or
                                        // CopyOnWriteArrayList. A field declared as ArrayList does
                                        // not count. Example: two List fields plus one
                                        // CopyOnWriteArrayList gives 3, which qualifies.
                                        if (nestedField.getType()
                                                .equals(java.util.List.class)) {
                                            count++;
                                            continue;
                                        }
                                        if (nestedField.getType()
                                                .equals(CopyOnWriteArrayList.class)) {
                                            count++;
                                        }
                                    }
                                    if (count >= 3) {
                                        // Three steps describe the route: the pivot field (tagged
                                        // tag1), the value field, and the field on the top class,
                                        // which carries the depth.
                                        accumulator.add(new PriceRecord.PathStep(
                                                pivotField.getDeclaringClass().getName(),
                                                pivotField.getType().getName(),
                                                pivotField.getName(),
                                                null,
                                                tag1,
                                                0
                                        ));
                                        accumulator.add(new PriceRecord.PathStep(
                                                valueField.getDeclaringClass().getName(),
                                                valueField.getType().getName(),
                                                valueField.getName(),
                                                null,
                                                null,
                                                0
                                        ));
                                        accumulator.add(new PriceRecord.PathStep(
                                                depthField.getDeclaringClass().getName(),
                                                depthField.getType().getName(),
                                                depthField.getName(),
                                                null,
                                                null,
                                                depth
                                        ));
                                        // Only list fields declared on the nested object's runtime
                                        // class itself are collected, not those on its
                                        // superclasses.
                                        Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> collected = collectListFields(nested, nested.getClass(), accumulator);
                                        Pair<Double, String> bestItem = bestScore(collected.first, reporter, collected.second);
                                        if (bestItem.first > best.first) {
                                            best = bestItem;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Pair<Double, String> bestItem = evaluateListCandidates(pivot, slotId, reporter, originalAccum);
                if (bestItem.first > best.first) {
                    best = bestItem;
                }
                double priceValue = best.first;
                return new Pair<Double, String>(priceValue, best.second);
            }
        }

        // The list fallback runs whenever no early return happened, including when there is no
        // pivot. In that case evaluateListCandidates receives null and returns its default.
        Pair<Double, String> bestItem = evaluateListCandidates(pivot, slotId, reporter, originalAccum);
        if (bestItem.first > best.first) {
            best = bestItem;
        }

        double priceValue = best.first;
        return new Pair<Double, String>(priceValue, best.second);
    }

    /**
     * Same search as evaluateDeep with fewer filters. A pivot field whose value is in the package
     * has its own list containers scored directly. Any other value is searched for a top-class
     * field holding three or more list fields, without requiring a Context constructor.
     */
    public final Pair<Double, String> evaluateNested(Object adObject,
                                                     String triggerId, PriceRecord reporter) {
        Pair<Double, String> best = new Pair<>(0.0, "tt");
        List<PriceRecord.PathStep> accumulator = new ArrayList<>();
        Object pivot = findAdObject(adObject, reporter, accumulator);
        List<PriceRecord.PathStep> originalAccum = new ArrayList<>(accumulator);

        if (pivot != null) {
            try {
                Field[] fields = pivot.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Object fieldValue = field.get(pivot);
                    if (fieldValue == null) continue;
                    if (fieldValue.getClass().getName()
                            .startsWith("com.bytedance.msdk.core.admanager")) {
                        accumulator.add(new PriceRecord.PathStep(
                                field.getDeclaringClass().getName(),
                                field.getType().getName(),
                                field.getName(),
                                null,
                                tag1,
                                0
                        ));
                        Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> collected = findAdContainers(fieldValue, accumulator);
                        Pair<Double, String> bestItem = bestScore(collected.first, reporter, collected.second);
                        if (bestItem.first > best.first) {
                            best = bestItem;
                        }
                        // A value in the package is scored only as a container and is not also put
                        // through the three-list search.
                        continue;
                    }

                    try {
                        Pair<Integer, Class<?>> depthPair = superclassDepth(fieldValue.getClass());
                        int depth = depthPair.first;
                        Field[] depthFields = depthPair.second.getDeclaredFields();
                        for (Field depthField : depthFields) {
                            depthField.setAccessible(true);
                            Object nested = depthField.get(fieldValue);
                            if (nested == null) continue;
                            Field[] nestedFields = nested.getClass().getDeclaredFields();
                            int count = 0;
                            for (Field nestedField : nestedFields) {
                                nestedField.setAccessible(true);
                                if (nestedField.getType()
                                        .equals(java.util.List.class)) {
                                    count++;
                                    continue;
                                }
                                if (nestedField.getType()
                                        .equals(CopyOnWriteArrayList.class)) {
                                    count++;
                                }
                            }
                            if (count >= 3) {
                                accumulator.add(new PriceRecord.PathStep(
                                        field.getDeclaringClass().getName(),
                                        field.getType().getName(),
                                        field.getName(),
                                        null,
                                        tag1,
                                        0
                                ));
                                // The route here records the pivot field and the top-class field
                                // (tagged tag2 with the depth), but not an intermediate value
                                // field as evaluateDeep does.
                                accumulator.add(new PriceRecord.PathStep(
                                        depthField.getDeclaringClass().getName(),
                                        depthField.getType().getName(),
                                        depthField.getName(),
                                        null,
                                        tag2,
                                        depth
                                ));
                                Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> collected = collectListFields(nested, nested.getClass(), accumulator);
                                Pair<Double, String> bestItem = bestScore(collected.first, reporter, collected.second);
                                if (bestItem.first > best.first) {
                                    best = bestItem;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Runs unconditionally, so this result always competes with any container score. The
        // strictly larger value wins.
        Pair<Double, String> bestItem = evaluateListCandidates(pivot, triggerId, reporter, originalAccum);
        if (bestItem.first > best.first) {
            best = bestItem;
        }

        double priceValue = best.first;
        return new Pair<>(priceValue, best.second);
    }

    public Pair<Double, String> evaluateAndReport(int analysisMode,
                                                  Object adObject, String slotId, PriceRecord reporter) {
        // modeCode is 2, so a mode of 2 runs evaluateDeep and any other mode runs evaluateNested.
        Pair<Double, String> result = (analysisMode == modeCode)
                ? evaluateDeep(adObject, slotId, reporter)
                : evaluateNested(adObject, slotId, reporter);
        // The reporter is dereferenced directly, so it must be non-null here, although the
        // evaluation methods accept null.
        reporter.setHighestPrice(result.first);
        reporter.setSlotId(slotId);
        return result;
    }


    /**
     * For each non-null field of source, collectAdEntries walks the value's object graph. It
     * returns entries and paths as parallel lists, so paths.get(i) is the route to entries.get(i).
     * An entry is scored only when a non-empty String field on its top class equals targetId, so a
     * null or empty targetId never matches.
     */
    public final Pair<Double, String> evaluateListCandidates(Object source, String targetId,
                                                             PriceRecord reporter, List<PriceRecord.PathStep> prefix) {
        Pair<Double, String> best = new Pair<>(0.0, "tt");
        List<Pair<Double, String>> scores = new ArrayList<>();
        if (source != null) {
            try {
                Field[] fields = source.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Object fieldValue = field.get(source);
                    if (fieldValue == null) continue;

                    Pair<ArrayList<List<PriceRecord.PathStep>>, ArrayList> collected = collectAdEntries(fieldValue);
                    List<Object> entries = collected.second;
                    List<List<PriceRecord.PathStep>> paths = collected.first;
                    if (entries.isEmpty()) continue;

                    for (int i = 0; i < entries.size(); i++) {
                        Object entry = entries.get(i);
                        List<PriceRecord.PathStep> path = paths.get(i);

                        // Both the String match and the double scan use the class directly below
                        // Object. For a class that extends Object directly, that is the class
                        // itself.
                        Pair<Integer, Class<?>> depthPair = superclassDepth(entry.getClass());
                        int depth = depthPair.first;
                        Class<?> anchorClass = depthPair.second;

                        boolean targetMatched = false;
                        if (anchorClass != null) {
                            Field[] anchorFields = anchorClass.getDeclaredFields();
                            for (Field anchorField : anchorFields) {
                                anchorField.setAccessible(true);
                                if (anchorField.getType().equals(double.class)) continue;
                                if (anchorField.getType().equals(String.class)) {
                                    String value = (String) anchorField.get(entry);
                                    if (!TextUtils.isEmpty(value) && TextUtils.equals(value, targetId)) {
                                        targetMatched = true;
                                    }
                                }
                            }
                        }

                        if (targetMatched) {
                            // Entries that pass the bridgeClass check are labelled "adn". Among
                            // the others, nested classes (a '$' in the name) are scaled and
                            // labelled "tt".
                            if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, entry)) {
                                double scored = scoreByDoubleField(anchorClass, entry, reporter, buildPath(field, prefix, path), depth);
                                scores.add(new Pair<>(scored, "adn"));
                            } else {
                                if (entry.getClass().getName().contains("$")) {
                                    double scored = scoreByDoubleField(anchorClass, entry, reporter, buildPath(field, prefix, path), depth);
                                    scores.add(new Pair<>(scored * scaleFactor, "tt"));
                                    continue;
                                }
                                // A non-nested, non-bridge entry is scored as "adn" only if it has
                                // a superclass other than Object. Entries that extend Object
                                // directly add no score.
                                if (entry.getClass().getSuperclass() != Object.class) {
                                    double scored = scoreByDoubleField(anchorClass, entry, reporter, buildPath(field, prefix, path), depth);
                                    scores.add(new Pair<>(scored, "adn"));
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // A failure stops the scan, but scores gathered before it are still ranked below.
                t.printStackTrace();
            }
        }

        if (!scores.isEmpty()) {
            // Sorts in descending order of score, so index 0 holds the maximum. The sort is
            // stable, so among equal maxima the first one added wins.
            Collections.sort(scores, new Comparator<Pair>() {
                @Override
                public int compare(Pair a, Pair b) {
                    return Double.compare((Double) b.first, (Double) a.first);
                }
            });
            Pair<Double, String> candidate = scores.get(0);
            if (candidate != null) {
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Copies the prefix so the caller's list is left unchanged. The step's owner is the scanned
     * class and carries tag6 and the depth. The completed chain and its score go to
     * reporter.addPathChain.
     */
    public final void reportField(Class<?> owner, PriceRecord reporter, List<PriceRecord.PathStep> prefix,
                                  Field field, double score, int depth) {
        List<PriceRecord.PathStep> copy = new ArrayList<>(prefix);
        copy.add(new PriceRecord.PathStep(owner.getName(), field.getType().getName(),
                field.getName(), null, tag6, depth));
        reporter.addPathChain(copy, score);
    }

    /**
     * Returns a new list of prefix, then one step for field, then suffix. None of the inputs is
     * modified.
     */
    public final List<PriceRecord.PathStep> buildPath(Field field,
                                                      List<PriceRecord.PathStep> prefix, List<PriceRecord.PathStep> suffix) {
        List<PriceRecord.PathStep> accum = new ArrayList<>(prefix);
        accum.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(),
                field.getType().getName(), field.getName(), null, null, 0));
        accum.addAll(suffix);
        return accum;
    }

    /**
     * Reads only primitive double fields declared on family itself. Inherited fields and Double
     * wrappers are ignored. The largest strictly positive value wins, and ties keep the first
     * field declared. Example: values 1.5, 3.0, 3.0 give 3.0 from the second field. If every value
     * is zero or negative, the result is 0.0 and nothing is reported.
     */
    public final double scoreByDoubleField(Class<?> family, Object object,
                                           PriceRecord reporter, List<PriceRecord.PathStep> pathSteps, int depth) {
        double best = 0.0;
        Field bestField = null;
        if (family != null) {
            try {
                Field[] fields = family.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getType().equals(double.class)) {
                        double value = (Double) field.get(object);
                        // NaN fails the comparison and is skipped.
                        if (value > best) {
                            best = value;
                            bestField = field;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (best > 0.0 && reporter != null && bestField != null) {
            reportField(family, reporter, pathSteps, bestField, best, depth);
        }
        return best;
    }

    // returns the class directly below Object and how many levels above the given class it is
    public final Pair<Integer, Class<?>> superclassDepth(Class<?> source) {
        // Example: for C extends B extends A extends Object, the loop returns (2, A). A class that
        // extends Object directly gives (0, itself). Object or null gives (0, null).
        int level = 0;
        Class<?> current = source;
        if (current != null && !current.equals(Object.class)) {
            while (!current.equals(Object.class)) {
                Class<?> superClass = current.getSuperclass();
                // Interfaces and primitive types have a null superclass, so they return themselves
                // at level 0.
                if (superClass == null || superClass.equals(Object.class)) {
                    return new Pair<>(level, current);
                }
                current = superClass;
                level++;
            }
            return new Pair<>(0, null);
        }
        return new Pair<>(0, null);
    }

    /**
     * items and paths are read by the same index. Bridge items are scored on their top class with
     * its depth. Any other item is scored on its immediate superclass with depth fixed at 1,
     * scaled and labelled "tt". If that superclass is Object, the item scores 0.0 but is still
     * ranked.
     */
    public final Pair<Double, String> bestScore(List<Object> items, PriceRecord reporter, ArrayList<List<PriceRecord.PathStep>> paths) {
        Pair<Double, String> best = new Pair<>(0.0, "tt");
        try {
            List<Pair<Double, String>> scores = new ArrayList<>();
            // For non-empty items, paths must be at least as long; if it is shorter, the exception
            // below drops every score and the default is returned.
            if (!items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, item)) {
                        Pair<Integer, Class<?>> depthPair = superclassDepth(item.getClass());
                        int depth = depthPair.first;
                        Class<?> anchorClass = depthPair.second;
                        double scored = scoreByDoubleField(anchorClass, item, reporter, paths.get(i), depth);
                        scores.add(new Pair<>(scored, "adn"));
                        continue;
                    }
                    Class<?> anchorClass = item.getClass().getSuperclass();
                    if (anchorClass != null) {
                        double scored = scoreByDoubleField(anchorClass, item, reporter, paths.get(i), 1);
                        scores.add(new Pair<>(scored * scaleFactor, "tt"));
                    }
                }
            }

            if (!scores.isEmpty()) {
                Collections.sort(scores, new Comparator<Pair>() {
                    @Override
                    public int compare(Pair a, Pair b) {
                        return Double.compare((Double) b.first, (Double) a.first);
                    }
                });
                Pair<Double, String> candidate = scores.get(0);
                if (candidate != null) {
                    best = candidate;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return best;
    }

    /**
     * Scans family's declared fields of type exactly List or CopyOnWriteArrayList, reading them
     * from source. For each non-empty list, the first element decides whether the whole list is
     * taken. Every element of an accepted list is added as a candidate, while only one path (index
     * 0) is added for that list.
     */
    public final Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> collectListFields(Object source, Class<?> family,
                                                                                          List<PriceRecord.PathStep> prefix) {
        ArrayList<Object> candidates = new ArrayList<>();
        ArrayList<List<PriceRecord.PathStep>> candidatePaths = new ArrayList<>();
        try {
            Field[] fields = family.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType().equals(java.util.List.class)
                        || field.getType().equals(CopyOnWriteArrayList.class)) {
                    List<?> values = (List<?>) field.get(source);
                    if (values == null || values.isEmpty()) continue;

                    Object first = values.get(0);
                    // First elements that are nested classes inside the package are accepted with
                    // a null tag. Otherwise the first element must pass the bridgeClass check, and
                    // the path is given an empty-string tag.
                    if (first.getClass().getName().startsWith("com.bytedance.msdk")
                            && first.getClass().getName().contains("$")) {
                        candidates.addAll(values);
                        List<PriceRecord.PathStep> accum = new ArrayList<>(prefix);
                        accum.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(),
                                field.getType().getName(), field.getName(), 0, null, 0));
                        candidatePaths.add(accum);
                    } else {
                        if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, first)) {
                            candidates.addAll(values);
                            List<PriceRecord.PathStep> accum = new ArrayList<>(prefix);
                            accum.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(),
                                    field.getType().getName(), field.getName(), 0, "", 0));
                            candidatePaths.add(accum);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new Pair<>(candidates, candidatePaths);
    }

    /**
     * Holds the lock on this instance for the whole walk, so concurrent calls run one at a time.
     * Each call starts from a new visited map. Note the pair order: paths come first and entries
     * second, which is the reverse of the other collectors.
     */
    public final Pair<ArrayList<List<PriceRecord.PathStep>>, ArrayList> collectAdEntries(Object target) {
        synchronized (this) {
            Map<Integer, WeakReference<Object>> visited = new HashMap<>();
            ArrayList<Object> results = new ArrayList<>();
            ArrayList<List<PriceRecord.PathStep>> paths = new ArrayList<>();
            traverseObjectGraph(target, visited, results, paths, new ArrayList<>());
            visited.clear();
            return new Pair<>(paths, results);
        }
    }

    /**
     * Recursive form of the top-class lookup in superclassDepth, without the depth count. It
     * returns null for null or Object.
     */
    public final Class<?> findBaseClass(Class<?> source) {
        if (source != null && !source.equals(Object.class)) {
            Class<?> superClass = source.getSuperclass();
            if (superClass != null && !superClass.equals(Object.class)) {
                return findBaseClass(superClass);
            }
            return source;
        }
        return null;
    }


    /**
     * Collects list fields from the class directly below Object in root's hierarchy. If root is
     * null, the NullPointerException is caught and an empty pair is returned.
     */
    public final Pair<ArrayList, ArrayList<List<PriceRecord.PathStep>>> findAdContainers(Object root, List<PriceRecord.PathStep> accumulator) {
        Pair pair = new Pair(new ArrayList(), new ArrayList());

        try {
            Pair<Integer, Class<?>> depthPair = superclassDepth(root.getClass());
            Class<?> anchorClass = depthPair.second;
            return collectListFields(root, anchorClass, accumulator);
        } catch (Throwable t) {
            t.printStackTrace();
            return pair;
        }
    }


    public final void traverseObjectGraph(Object current, Map<Integer, WeakReference<Object>> visited, ArrayList<Object> results, ArrayList<List<PriceRecord.PathStep>> paths, List<PriceRecord.PathStep> accum) {
        // Objects are keyed by hashCode and held weakly. Two distinct objects with the same hash
        // share a key, so the later one replaces the earlier entry.
        if (visited != null && current != null && !this.isVisited(visited, current)) {
            visited.put(current.hashCode(), new WeakReference(current));
            Pair<Integer, Class<?>> depthPair = superclassDepth(current.getClass());
            int depth = depthPair.first;
            Class<?> anchorClass = depthPair.second;
            if (anchorClass != null) {
                // Only fields declared on the top class are read. Fields of intermediate
                // subclasses are not visited.
                Field[] fields = anchorClass.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);

                    try {
                        Object fieldValue = field.get(current);
                        ArrayList<PriceRecord.PathStep> nextPath = new ArrayList(accum);
                        // Comparable values whose class name starts with the narrower package
                        // prefix are recorded with tag3. They are still examined below as lists or
                        // nested objects.
                        if (fieldValue instanceof Comparable && fieldValue.getClass().getName().startsWith("com.bytedance.msdk")) {
                            results.add(fieldValue);
                            ArrayList<PriceRecord.PathStep> copy = new ArrayList(nextPath);
                            copy.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), null, tag3, depth));
                            paths.add(copy);
                        }

                        if (fieldValue instanceof List) {
                            List<?> list = (List) fieldValue;
                            // Iterates over a snapshot, so changes the owner makes to the list
                            // during the walk do not disturb the index loop.
                            List<Object> copyList = new CopyOnWriteArrayList(list);

                            for (int i = 0; i < copyList.size(); ++i) {
                                Object item = copyList.get(i);
                                if (item instanceof Comparable && item.getClass().getName().startsWith("com.bytedance.msdk")) {
                                    results.add(item);
                                    ArrayList<PriceRecord.PathStep> copy = new ArrayList(nextPath);
                                    // A matching list item is recorded with its index and tag4.
                                    copy.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), i, tag4, depth));
                                    paths.add(copy);
                                }

                                // Every list item is searched, whatever its package. The path
                                // passed in does not include a step for the list field itself.
                                this.traverseObjectGraph(item, visited, results, paths, nextPath);
                            }
                        }

                        // Non-list objects are entered only when their class starts with the
                        // broader package prefix and they have not been visited. That prefix
                        // check, together with the visited map, is what stops the recursion.
                        if (fieldValue != null && fieldValue.getClass().getName().startsWith("com.bytedance") && !this.isVisited(visited, fieldValue)) {
                            ArrayList<PriceRecord.PathStep> enter = new ArrayList(nextPath);
                            enter.add(new PriceRecord.PathStep(field.getDeclaringClass().getName(), field.getType().getName(), field.getName(), null, tag5, depth));
                            this.traverseObjectGraph(fieldValue, visited, results, paths, enter);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Null is ignored. The two mirror calls run in sequence, the text result is discarded, and any
     * Throwable is swallowed.
     */
    public void notifyAd(Object value) {
        if (value != null) {
            try {
                MediationClassMirror.getEcpmText(MediationClassMirror.getShowEcpm(value));
            } catch (Throwable ignored) {
            }
        }
    }

    public final boolean isVisited(Map<Integer, WeakReference<Object>> visitedMap, Object obj) {
        if (visitedMap != null && obj != null) {
            // True only when the stored reference is still live and equals obj. Once the referent
            // has been collected, the object counts as unvisited and can be entered again.
            WeakReference<Object> weakRef = (WeakReference) visitedMap.get(obj.hashCode());
            return weakRef != null && weakRef.get() != null && weakRef.get().equals(obj);
        } else {
            return false;
        }
    }

}
