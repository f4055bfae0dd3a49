package com.renberix.sdk.common.registry;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The registry of services the embedding side provides to the core, keyed by their interface.
 * The core asks it when the host does not answer.
 */
public final class Hub {

    private static final Hub SERVICE = new Hub();

    private final ConcurrentMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private Hub() {
    }

    public static Hub getService() {
        return SERVICE;
    }

    /** Registers service as the implementation of type; null removes the registration. */
    public <T> void register(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }

    /** The service registered for type, or defaultValue when there is none. */
    public <T> T getOrDefault(Class<T> type, T defaultValue) {
        Object service = services.get(type);
        return service != null ? type.cast(service) : defaultValue;
    }
}
