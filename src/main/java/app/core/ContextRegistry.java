/*
 * Keeps a registry of entries keyed by class name, guarded by a read-write lock, and of
 * AppContextHolder contexts keyed by group. getEntry returns a created Initializable at once, or,
 * for a LazyEntry factory, drops to the write lock and runs loadEntry, which loads dependencies
 * first, creates and inits the entry and stores it in place of the factory. registerEntry tells
 * the owning context about entries that are not deferred.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Maps class names to entries. Each starts as a LazyEntry factory and is replaced by the created
 * Initializable on first load.
 */
public class ContextRegistry {

    /**
     * Written by putContext without the lock; getContext falls back to the "default_imContext"
     * group, which the constructor always fills.
     */
    public Map<String, AppContextHolder> contexts = new HashMap<>();

    /**
     * Each value is either a LazyEntry still waiting to be created or the Initializable created
     * from it.
     */
    public Map<String, Object> entries = new HashMap<>();

    /**
     * false selects the non-fair ordering mode of the lock.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock(false);

    public ContextRegistry(AppContextHolder default_) {
        putContext(default_,"default_imContext");
    }

    public void putContext(AppContextHolder context, String group) {
        contexts.put(group,context);
    }

    public void registerEntry(String classname, LazyEntry factory) {
        lock.writeLock().lock();
        try {
            entries.put(classname,factory);
            // Deferred factories are stored silently; the others are announced to their context
            // while the write lock is still held.
            if (!factory.isDeferred()) {
                getContext(classname).onEntryRegistered(classname);
            }
        } catch (Exception e) {
            // A failure while notifying is printed only, and the factory stays registered.
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final AppContextHolder getContext(String classname) {
        AppContextHolder context = contexts.get(classname);
        if (context == null) {
            return contexts.get("default_imContext");
        }
        return context;
    }

    /**
     * Returns null for unknown names and for a factory whose creation failed or produced null.
     */
    public Initializable getEntry(String classname) {
        lock.readLock().lock();
        Initializable entry = null;
        try {
            Object service = entries.get(classname);
            if (service != null) {
                if (service instanceof Initializable) {
                    entry = (Initializable)service;
                } else if (service instanceof LazyEntry) {
                    // Upgrade to the write lock to create the entry
                    lock.readLock().unlock();
                    // ReentrantReadWriteLock cannot upgrade a read lock, so the read lock is
                    // dropped first. Another thread may load the entry in between, and loadEntry
                    // then returns the stored Initializable.
                    lock.writeLock().lock();
                    try {
                        entry = loadEntry(classname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The read lock is taken again before the write lock is released, which
                        // ReentrantReadWriteLock allows, so the finally below still has a read
                        // lock to release.
                        lock.readLock().lock();
                        lock.writeLock().unlock();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return entry;
    }

    public final Initializable initEntry(AppContextHolder context,String group,Initializable created) {
        if (created != null) {
            // init() runs before loadEntry stores the entry, so other readers never see an
            // uninitialised one.
            created.init();
        }
        return created;
    }

    public Map<String, Initializable> getLoadedEntries() {
        // A snapshot copy: factories not yet created are left out, and later loads don't change
        // the returned map.
        Map<String,Initializable> result = new HashMap<>();
        lock.readLock().lock();
        try {
            for (Map.Entry<String,Object> entry : entries.entrySet()) {
                if (entry.getValue() instanceof Initializable) {
                    result.put(entry.getKey(),(Initializable)entry.getValue());
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    /**
     * Must run under the write lock because it replaces factories in entries; dependencies are
     * created depth-first before the entry itself.
     */
    public final Initializable loadEntry(String classname) {
        Object service = entries.get(classname);
        if (service != null) {
            if (service instanceof Initializable) {
                return (Initializable)service;
            } else if (service instanceof LazyEntry) {
                LazyEntry entry = (LazyEntry)service;
                for (String dependence : entry.getDependencies()) {
                    loadEntry(dependence);
                }
                Initializable created = initEntry(getContext(classname),classname, entry.create());
                // When create() returns null the factory stays in the map, so a later getEntry
                // tries again.
                if (created != null) {
                    entries.put(classname,created);
                }
                return created;
            }
        }
        return null;
    }

}
