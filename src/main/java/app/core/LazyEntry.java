/*
 * Wraps a module that is already built, together with its name, a lazy flag that defaults to true,
 * and a list of dependency names that stays empty until something adds to it.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A named module for the ContextRegistry; a lazy one is created on its first use.
 */
public class LazyEntry {
    public final String name;
    public final BaseService module;
    public boolean lazy = true;
    public List<String> dependencies = new ArrayList<>();

    public LazyEntry(String name, BaseService module) {
        this.name = name;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public boolean isDeferred() {
        return lazy;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    /**
     * Returns the same module on every call, not a new instance.
     */
    public Initializable create() {
        return module;
    }
}
