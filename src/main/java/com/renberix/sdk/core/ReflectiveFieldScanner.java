package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads an object's fields by reflection to find nested objects under a fixed package prefix and
 * the largest positive double among their fields. Apart from the final tag strings it keeps no
 * state between calls.
 */
public class ReflectiveFieldScanner {
    public final String logPrefix;

    public final String tagOne;
    public final String tagTwo;
    public final String tagThree;

    public final String tagFour;
    public final String tagFive;
    public final String tagSix;

    public ReflectiveFieldScanner() {
        this.logPrefix = "[GroUtils3] ";
        this.tagOne = "TAG_1";
        this.tagTwo = "TAG_2";
        this.tagThree = "TAG_3";
        this.tagFour = "TAG_4";
        this.tagFive = "TAG_5";
        this.tagSix = "TAG_6";
    }

    /**
     * A null container or empty key gives an empty record. Otherwise highestPrice is -1 when
     * nothing matched, and path chains are added to the record while the scan runs.
     */
    public PriceRecord scan(Object targetContainer, String adapterKey) {
        PriceRecord result = new PriceRecord();

        if (targetContainer == null || TextUtils.isEmpty(adapterKey)) {
            return result;
        }

        long start = System.currentTimeMillis();
        double detectedScore = findBestScore(targetContainer, adapterKey, result);
        result.highestPrice = detectedScore;
        result.costTime = System.currentTimeMillis() - start;
        result.slotId = adapterKey;
        result.rootObjectClasspath = targetContainer.getClass().getName();
        return result;
    }

    // Returns the highest double found on a nested object that also holds a String equal to the key, or -1.
    public final Double findBestScore(Object container, String adapterKey, PriceRecord sink) {
        ArrayList<Double> bucket = new ArrayList<>();
        ArrayList<PriceRecord.PathStep> initialPath = new ArrayList<>();
        Object root = container;
        if (root != null) {
            try {
                Pair<ArrayList<Field>, ArrayList<Integer>> reflected = this.collectFields(root);
                ArrayList<Field> directFields = reflected.first;
                ArrayList<Integer> depthMap = reflected.second;
                int idx = 0;
                while (idx < directFields.size()) {
                    ArrayList nestedRoute;
                    ArrayList childRefs;
                    Pair<ArrayList<List<PriceRecord.PathStep>>, ArrayList<Object>> nestedBundle;
                    int fieldDepth = depthMap.get(idx).intValue();
                    Field curField = directFields.get(idx);
                    curField.setAccessible(true);
                    Object fieldValue = curField.get(root);
                    // nestedBundle.first holds the trails and .second the objects, index for
                    // index. A field whose value graph yields no collected object is skipped.
                    if (fieldValue != null && !(nestedBundle = this.collectNestedObjects(fieldValue)).second.isEmpty()) {
                        childRefs = (ArrayList)nestedBundle.first;
                        nestedRoute = (ArrayList)nestedBundle.second;
                        for (int nestedIndex = 0; nestedIndex < nestedRoute.size(); ++nestedIndex) {
                            // Both flags stay set once any field of the candidate has matched.
                            int anyCheck = 0;
                            boolean matchedString = false;
                            Object candidate = nestedRoute.get(nestedIndex);
                            List<PriceRecord.PathStep> routeTrail = (List) childRefs.get(nestedIndex);
                            Pair<ArrayList<Field>, ArrayList<Integer>> metaFieldData = this.collectFields(candidate);
                            ArrayList<Field> leafFields = metaFieldData.first;
                            ArrayList<Integer> leafDepths = metaFieldData.second;
                            if (leafFields.isEmpty()) continue;
                            for (int leafIdx = 0; leafIdx < leafFields.size(); ++leafIdx) {
                                Field leafField = leafFields.get(leafIdx);
                                leafField.setAccessible(true);
                                boolean doubleField = leafField.getType().equals(Double.TYPE);
                                if (doubleField) {
                                    anyCheck = 1;
                                }
                                String text;
                                if (leafField.getType().equals(String.class) && (text = (String)leafField.get(candidate)) != null && !TextUtils.isEmpty(text) && TextUtils.equals(text, adapterKey)) {
                                    matchedString = true;
                                }
                                // A candidate qualifies only once some field seen so far was a
                                // primitive double and some String field equalled the key. Each
                                // branch below then scans every field of the candidate, not just
                                // those seen so far.
                                if (anyCheck == 0 || !matchedString) continue;
                                // Every branch ends the field loop, so each candidate adds at most
                                // one value to the bucket.
                                if (MediationClassMirror.isInstanceOf(MediationClassMirror.bridgeClass, candidate)) {
                                    double peak = this.maxDoubleField(leafFields, candidate, sink, this.buildPath(curField, fieldDepth, initialPath, routeTrail), leafDepths);
                                    bucket.add(peak);
                                    break;
                                }
                                if (candidate.getClass().getName().contains("$")) {
                                    double peak = this.maxDoubleField(leafFields, candidate, sink, this.buildPath(curField, fieldDepth, initialPath, routeTrail), leafDepths);
                                    bucket.add(peak);
                                    break;
                                }
                                // A class extending Object directly is skipped unless it is a
                                // bridgeClass instance or its name contains '$'.
                                if (candidate.getClass().getSuperclass() == Object.class) break;
                                double peak = this.maxDoubleField(leafFields, candidate, sink, this.buildPath(curField, fieldDepth, initialPath, routeTrail), leafDepths);
                                bucket.add(peak);
                                break;
                            }
                        }
                    }
                    ++idx;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (bucket.isEmpty()) {
            return -1.0;
        }
        // Descending order puts the maximum first, e.g. [0.0, 3.5, 1.2] yields 3.5. A matched
        // candidate with no positive double adds 0.0, so the result can be 0.0 rather than -1.
        Collections.sort(bucket, (first, second) -> {
            return Double.compare(second, first);
        });
        return bucket.get(0);
    }

    /**
     * Only primitive double fields strictly above 0.0 count, and ties keep the first field. A
     * failed read stops the loop but keeps the best value so far. depthSnapshot must be
     * index-parallel to fieldPool, as collectFields returns them.
     */
    public final double maxDoubleField(ArrayList<Field> fieldPool, Object targetObj, PriceRecord recorder, List<PriceRecord.PathStep> routeHints, ArrayList<Integer> depthSnapshot) {
        Field bestField = null;
        double maxValue = 0.0;
        int maxDepth = -1;
        int i = 0;
        while (i < fieldPool.size()) {
            Field currentField = fieldPool.get(i);
            try {
                currentField.setAccessible(true);
                Double obj;
                if (currentField.getType().equals(Double.TYPE) && !Modifier.isStatic(currentField.getModifiers()) && (obj = (Double)currentField.get(targetObj)) > maxValue) {
                    maxValue = obj;
                    bestField = currentField;
                    maxDepth = depthSnapshot.get(i);
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
                break;
            }
            ++i;
        }
        if (maxValue > 0.0 && recorder != null && bestField != null) {
            this.reportPath(recorder, routeHints, bestField, maxValue, maxDepth);
        }
        return maxValue;
    }

    /**
     * Walks the runtime class and each superclass, tagging fields with depth 0, 1, 2 and so on.
     * Static fields are included and synthetic ones are dropped. source must not be null.
     */
    public final Pair<ArrayList<Field>, ArrayList<Integer>> collectFields(Object source) {
        Class<?> current = source.getClass();
        ArrayList<Field> fields = new ArrayList<>();
        ArrayList<Integer> hierarchyDepth = new ArrayList<>();
        int depth = 0;
        while (current != null) {
            for (Field parsed : current.getDeclaredFields()) {
                if (parsed.isSynthetic()) continue;
                fields.add(parsed);
                hierarchyDepth.add(depth);
            }
            current = current.getSuperclass();
            ++depth;
        }
        return new Pair<>(fields, hierarchyDepth);
    }

    public final Pair<ArrayList<List<PriceRecord.PathStep>>, ArrayList<Object>> collectNestedObjects(Object anchor) {
        // WeakHashMap compares keys with equals, so two equal objects count as one visited node.
        // This guard is what stops cycles from recursing forever.
        WeakHashMap<Object, Object> visited = new WeakHashMap<>();
        ArrayList<Object> scannedObjects = new ArrayList<>();
        ArrayList<List<PriceRecord.PathStep>> pathToObjects = new ArrayList<>();
        List<PriceRecord.PathStep> bootstrapRoute = new ArrayList<>();
        this.walkObjectGraph(anchor, visited, scannedObjects, pathToObjects, bootstrapRoute);
        visited.clear();
        return new Pair<>(pathToObjects, scannedObjects);
    }

    /**
     * Depth-first walk. A value that is Comparable with the narrower prefix is collected with a
     * TAG_3 step. Matching list elements are collected with their index and a TAG_4 step. Values
     * under the broader prefix are recursed into with a TAG_5 step.
     */
    public final void walkObjectGraph(Object cursor, WeakHashMap<Object, Object> guard, ArrayList<Object> sink,
                                 ArrayList<List<PriceRecord.PathStep>> trails, List<PriceRecord.PathStep> prefixTrail) {
        try {
            if (cursor == null || guard == null || guard.containsKey(cursor)) {
                return;
            }
            guard.put(cursor, null);
            Pair<ArrayList<Field>, ArrayList<Integer>> pair = this.collectFields(cursor);
            ArrayList<Field> refFields = pair.first;
            ArrayList<Integer> depthIndexes = pair.second;
            int j = 0;
            while (j < refFields.size()) {
                int depth = depthIndexes.get(j).intValue();
                Field targetField = refFields.get(j);
                targetField.setAccessible(true);
                try {
                    Object result = targetField.get(cursor);
                    ArrayList<PriceRecord.PathStep> path = new ArrayList<PriceRecord.PathStep>(prefixTrail);
                    if (result != null && result instanceof Comparable && result.getClass().getName().startsWith("com.bytedance.msdk")) {
                        sink.add(result);
                        ArrayList<PriceRecord.PathStep> extended = new ArrayList<PriceRecord.PathStep>(path);
                        extended.add(new PriceRecord.PathStep(targetField.getDeclaringClass().getName(), targetField.getType().getName(), targetField.getName(), null, "TAG_3", depth));
                        trails.add(extended);
                    }
                    if (result instanceof List) {
                        List rawList = (List)result;
                        // The loop runs over a copy, so changes to the list during the walk do not
                        // shift the indices.
                        CopyOnWriteArrayList<Object> snapshot = new CopyOnWriteArrayList<Object>(rawList);
                        for (int idx = 0; idx < snapshot.size(); ++idx) {
                            Object element = snapshot.get(idx);
                            if (element != null && element instanceof Comparable && element.getClass().getName().startsWith("com.bytedance.msdk")) {
                                sink.add(element);
                                ArrayList<PriceRecord.PathStep> extended = new ArrayList<PriceRecord.PathStep>(path);
                                extended.add(new PriceRecord.PathStep(targetField.getDeclaringClass().getName(), targetField.getType().getName(), targetField.getName(), (Integer)idx, "TAG_4", depth));
                                trails.add(extended);
                            }
                            // Every non-null element is walked whatever its class, using the
                            // parent's trail.
                            this.walkObjectGraph(element, guard, sink, trails, path);
                        }
                    }
                    String objClassName;
                    if (result != null && !TextUtils.isEmpty(objClassName = result.getClass().getName()) && objClassName.startsWith("com.bytedance") && !guard.containsKey(result)) {
                        ArrayList<PriceRecord.PathStep> extended = new ArrayList<PriceRecord.PathStep>(path);
                        extended.add(new PriceRecord.PathStep(targetField.getDeclaringClass().getName(), targetField.getType().getName(), targetField.getName(), null, "TAG_5", depth));
                        this.walkObjectGraph(result, guard, sink, trails, extended);
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                ++j;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void reportPath(PriceRecord recorder, List<PriceRecord.PathStep> routeHints, Field peakField, double maxValue,
                            int maxDepth) {
        ArrayList<PriceRecord.PathStep> fullPath = new ArrayList<PriceRecord.PathStep>(routeHints);
        // The TAG_6 step names the field that held the maximum, at its hierarchy depth.
        fullPath.add(new PriceRecord.PathStep(peakField.getDeclaringClass().getName(), peakField.getType().getName(), peakField.getName(), null, "TAG_6", maxDepth));
        recorder.addPathChain(fullPath, maxValue);
    }

    public final List<PriceRecord.PathStep> buildPath(Field hostField, int hostDepth, List<PriceRecord.PathStep> startRoute,
                                                 List<PriceRecord.PathStep> mountRoute) {
        // The chain is startRoute, then the host field step with no tag, then mountRoute.
        // findBestScore always passes an empty startRoute.
        ArrayList<PriceRecord.PathStep> chain = new ArrayList<PriceRecord.PathStep>(startRoute);
        chain.add(new PriceRecord.PathStep(hostField.getDeclaringClass().getName(), hostField.getType().getName(), hostField.getName(), null, null, hostDepth));
        chain.addAll(mountRoute);
        return chain;
    }
}
