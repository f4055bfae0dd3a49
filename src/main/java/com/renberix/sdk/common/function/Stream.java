package com.renberix.sdk.common.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An eager stream over a collection. Every step returns a new Stream over a new list, so one
 * Stream may be filtered or walked any number of times; a null collection is an empty stream.
 */
public class Stream<T> {

    private final Collection<? extends T> items;

    private Stream(Collection<? extends T> items) {
        this.items = items == null ? Collections.<T>emptyList() : items;
    }

    public static <T> Stream<T> of(Collection<? extends T> items) {
        return new Stream<>(items);
    }

    /** Keeps the elements for which the predicate returns true. */
    public Stream<T> filter(Function<? super T, Boolean> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (Boolean.TRUE.equals(predicate.apply(item))) {
                kept.add(item);
            }
        }
        return new Stream<>(kept);
    }

    public <R> Stream<R> map(Function<? super T, ? extends R> mapper) {
        List<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(mapper.apply(item));
        }
        return new Stream<>(mapped);
    }

    public void forEach(Consumer<? super T> action) {
        for (T item : items) {
            action.accept(item);
        }
    }

    /** The first element, or null when the stream is empty. */
    public T getFirst() {
        for (T item : items) {
            return item;
        }
        return null;
    }

    public int count() {
        return items.size();
    }

    /** A new mutable list of the elements, in order. */
    public List<T> toList() {
        return new ArrayList<>(items);
    }
}
