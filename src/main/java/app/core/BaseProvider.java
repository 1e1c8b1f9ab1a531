/*
 * A lazy per-class cache of module parts. get looks the class up in parts and calls the subclass's
 * create, with the class and its name, only on a miss.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each part once, on its first get, through create, and keeps it.
 */
public abstract class BaseProvider {
    public ResourceContext context;
    public final Map<Class<?>, Object> parts = new HashMap<>();

    public BaseProvider(ResourceContext context) {
        this.context = context;
    }

    public abstract <T> T create(Class<T> clazz, String className);

    /**
     * Synchronized on the provider, so two threads asking for the same class at once see a single
     * create call.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> clazz) {
        Object part = parts.get(clazz);
        // A null from create is not stored, so the next get for that class calls create again.
        if (part == null) {
            part = create(clazz, clazz.getName());
            if (part != null) {
                parts.put(clazz, part);
            }
        }
        return (T) part;
    }
}
