package com.renberix.sdk.common.concurrent;

import com.renberix.sdk.common.function.BiConsumer;
import com.renberix.sdk.common.function.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public final class ConcurrentMaps {

    private ConcurrentMaps() {
    }

    /**
     * Returns the value mapped to key, creating it with factory when there is none. The factory
     * runs outside any lock (it may be slow or use the map); when two threads race, the first
     * value stored wins and both get it. A null from the factory stores nothing.
     */
    public static <K, V> V computeIfAbsent(ConcurrentMap<K, V> map, K key, Function<? super K, ? extends V> factory) {
        V value = map.get(key);
        if (value == null) {
            V created = factory.apply(key);
            if (created != null) {
                value = map.putIfAbsent(key, created);
                if (value == null) {
                    value = created;
                }
            }
        }
        return value;
    }

    /** Calls action for each entry; a null map has none. */
    public static <K, V> void forEach(Map<K, V> map, BiConsumer<? super K, ? super V> action) {
        if (map == null) {
            return;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            action.accept(entry.getKey(), entry.getValue());
        }
    }
}
