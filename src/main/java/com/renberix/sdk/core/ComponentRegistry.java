/*
 * Process-wide registry that maps component IDs to factories producing CustomViewAdapter
 * instances. register enforces unique, non-blank IDs. registerClass wraps a class in a
 * ClassFactory that calls the class's no-argument constructor, and it also records the class for
 * getComponentClass. create looks up the factory and wraps any failure in SdkException. unregister
 * and clear update both concurrent maps together.
 */
package com.renberix.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentRegistry {


    public static final ComponentRegistry instance = new ComponentRegistry();

    public final Map<String, Factory> factories = new ConcurrentHashMap<>();
    /**
     * Holds only IDs added through registerClass; an ID registered with a custom factory through
     * register has no entry here.
     */
    public final Map<String, Class<? extends CustomViewAdapter>> componentClasses = new ConcurrentHashMap<>();

    public interface Factory {

        CustomViewAdapter create() throws Exception;
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    /**
     * Blank IDs and null factories throw IllegalArgumentException. A duplicate ID throws
     * ComponentRegistrationException and never replaces the existing factory.
     */
    public void register(String id, Factory factory) throws ComponentRegistrationException {
        if (id == null || id.trim().isEmpty()) {
            throw new IllegalArgumentException("Component ID cannot be null or empty");
        }
        if (factory == null) {
            throw new IllegalArgumentException("Component factory cannot be null");
        }

        if (factories.containsKey(id)) {
            throw new ComponentRegistrationException(
                    "Component with ID '" + id + "' is already registered"
            );
        }

        factories.put(id, factory);
    }

    public void registerClass(String id, Class<? extends CustomViewAdapter> clazz) throws ComponentRegistrationException {
        if (clazz == null) {
            throw new IllegalArgumentException("Component class cannot be null");
        }

        // register runs first, so a blank or duplicate ID throws before the class map is touched
        // and the two maps stay consistent.
        register(id, new ClassFactory(clazz));
        componentClasses.put(id, clazz);
    }

    public CustomViewAdapter create(String id) throws SdkException {
        Factory factory = factories.get(id);
        if (factory == null) {
            // An unknown ID is reported as an SdkException rather than a null return.
            throw new SdkException("No component registered with ID: " + id);
        }

        try {
            return factory.create();
        } catch (Exception e) {
            throw new SdkException(
                    "Failed to create component '" + id + "'", e
            );
        }
    }

    public Class<? extends CustomViewAdapter> getComponentClass(String id) {
        return componentClasses.get(id);
    }

    public List<String> getComponentIds() {
        // Returns a snapshot copy, so later registrations or removals do not change the returned
        // list.
        return new ArrayList<>(factories.keySet());
    }

    public boolean contains(String id) {
        return factories.containsKey(id);
    }

    public boolean unregister(String id) {
        Factory removed = factories.remove(id);
        componentClasses.remove(id);
        // True only when a factory was actually present; the class map entry is removed either
        // way.
        return removed != null;
    }

    public void clear() {
        factories.clear();
        componentClasses.clear();
    }

    public static class ClassFactory implements Factory {
        public final Class<? extends CustomViewAdapter> componentClass;

        public ClassFactory(Class<? extends CustomViewAdapter> clazz) {
            this.componentClass = clazz;
        }

        @Override
        public CustomViewAdapter create() throws Exception {
            return componentClass.getDeclaredConstructor()
                    .newInstance();
        }
    }
}
