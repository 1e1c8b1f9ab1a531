package app.core;

/**
 * Resolves instances by an int argument and the requested class.
 */
public interface ServiceLocator {

    <T> T find(int type, Class<T> clazz);

    <T> T get(int size, Class<T> clazz);


    <T> void register(T holder);

    void reset();

    void setScope(int scope);

    /**
     * The app's module of that name.
     */
    static Object get(String name) {
        return ResourceContext.getInstance().getModule(name);
    }

}
