package com.velrizo.timeglass.quizbase.utils;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

/**
 * Cache based on {@link SoftReference} with {@link LruCache} as a backend, based something in-between.
 * Helps to keep more resource-intensive objects in memory in highly reusable places.
 *
 * @param <T> resource-intensive object type for the cache
 */
public class SoftLruCache<T> {

    /**
     * Capacity counts entries, not bytes, because sizeOf is not overridden. A cleared reference
     * keeps its slot until get finds it.
     */
    private final LruCache<Integer, SoftReference<T>> cache;

    /**
     * Creates new cache object.
     *
     * @param maxSize maximum size of backend cache
     */
    public SoftLruCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    /**
     * Puts an object to cache.
     *
     * @param key key of the object
     * @param value object to put to cache
     */
    public void put(int key, T value) {
        cache.put(key, new SoftReference<T>(value));
    }

    /**
     * Gets object from cache or returns <code>null</code>.
     *
     * @param key key of an object
     * @return object or <code>null</code> if no object is stored in cache
     */
    public T get(int key) {
        SoftReference<T> reference = cache.get(key);
        if (reference == null) {
            return null;
        }
        T value = reference.get();
        // The collector has reclaimed the object. The empty entry is dropped so it no longer takes
        // a slot.
        if (value == null) {
            cache.remove(key);
        }
        return value;
    }
}
