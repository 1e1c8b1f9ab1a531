package app.core;

/**
 * Finds the app's modules by name.
 */
public interface ServiceLocator {

    /**
     * The app's module of that name.
     */
    static Object get(String name) {
        return ResourceContext.getInstance().getModule(name);
    }

}
