/*
 * Caches lists of classes under a key made of three classes. Lookups reuse one pooled ClassKey
 * from an AtomicReference to avoid allocating a key per call, while every read and write of the
 * map is synchronized on the map itself.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassTripleCache {
    public final AtomicReference<ClassKey> cachedKey = new AtomicReference<>();
    public final ArrayMap<ClassKey, List<Class<?>>> cache = new ArrayMap<ClassKey, List<Class<?>>>();

    @Nullable
    public List<Class<?>> getClassList(@NonNull Class<?> resourceClass, @NonNull Class<?> transitionClass, @NonNull Class<?> transformClass) {
        // getAndSet(null) gives this thread sole use of the pooled key; a thread that calls at the
        // same time finds null and builds its own.
        ClassKey key = cachedKey.getAndSet(null);
        if (key == null) {
            key = new ClassKey(resourceClass, transitionClass, transformClass);
        } else {
            key.set(resourceClass, transitionClass, transformClass);
        }
        List<Class<?>> classes;

        synchronized (cache) {
            // Returns null when no list was stored for this triple.
            classes = cache.get(key);
        }
        // The key goes back only after the lookup ends; if two threads return keys, the last set
        // wins and the other is dropped.
        cachedKey.set(key);
        return classes;
    }

    public void putClassList(
            @NonNull Class<?> resourceClass,
            @NonNull Class<?> transitionClass,
            @NonNull Class<?> transformClass,
            @NonNull List<Class<?>> list) {
        synchronized (cache) {
            // A fresh key is stored, never the pooled one, since the pooled key is changed by
            // later lookups and would alter an entry already in the map.
            cache.put(new ClassKey(resourceClass, transitionClass, transformClass), list);
        }
    }
}
