/*
 * Creates app modules on demand for the base provider. create maps four known classes to new
 * instances, passing the provider's context to those that take it, and returns null for any other
 * class. The typed getters go through the base class's get.
 */
package app.core;

public class ModuleProvider extends BaseProvider {

    public ModuleProvider(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public <T> T create(Class<T> clazz, String className) {
        if (clazz == ConfigModule.class) {
            return (T) new ConfigModule();
        } else if (clazz == DownloadModule.class) {
            return (T) new DownloadModule(context);
        } else if (clazz == SettingsModule.class) {
            return (T) new SettingsModule(context);
        } else if(clazz == ContextRegistry.class){
            return (T) new ContextRegistry(context);
        }
        // Null marks an unknown class; subclasses add their own classes and fall back to this
        // method.
        return null;
    }

    public ConfigModule getConfigModule() {
        return get(ConfigModule.class);
    }

    public ContextRegistry getContextRegistry() {
        return get(ContextRegistry.class);
    }

    public SettingsModule getSettingsModule() {
        return get(SettingsModule.class);
    }
}
