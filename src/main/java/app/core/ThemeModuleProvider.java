/*
 * Extends ModuleProvider with the caller-theme modules, building each in create when get asks for
 * its class. The shared SessionHost is passed to the modules that need it. Several constructors
 * pull their dependencies through the typed getters, so creating MediaApiClient also requests
 * CallerThemeSync, which in turn requests CallerThemeApi. Any other class falls back to the
 * parent's mapping, which returns null for unknown classes.
 */
package app.core;

public class ThemeModuleProvider extends ModuleProvider {

  /**
   * Passed to four of the modules built here: MediaApiClient, CallerThemeSync, CallerThemeLoader
   * and LocalThemeRepository.
   */
  public SessionHost sessionHost;

  public ThemeModuleProvider(ResourceContext resourceContext, SessionHost sessionHost) {
    super(resourceContext);
    this.sessionHost = sessionHost;
  }

  public CallerThemeLoader getCallerThemeLoader() {
    return get(CallerThemeLoader.class);
  }

  public CallerThemeApi getCallerThemeApi() {
    return get(CallerThemeApi.class);
  }

  public CallerThemeSync getCallerThemeSync() {
    return get(CallerThemeSync.class);
  }

  public MediaApiClient getMediaApiClient() {
    return get(MediaApiClient.class);
  }

  public CallerThemeStore getCallerThemeStore() {
    return get(CallerThemeStore.class);
  }

  public CallerThemeCache getCallerThemeCache() {
    return get(CallerThemeCache.class);
  }

  public LocalThemeRepository getLocalThemeRepository() {
    return get(LocalThemeRepository.class);
  }

  public FlashlightController getFlashlightController() {
    return get(FlashlightController.class);
  }

  @Override
  public <T> T create(Class<T> clazz, String className) {
    if (clazz == MediaApiClient.class) {
      // Dependencies are fetched through get, so the order in which modules are created follows
      // these nested calls, not the order of the branches.
      return (T) new MediaApiClient(context, getCallerThemeSync(), sessionHost);
    } else if (clazz == CallerThemeSync.class) {
      return (T) new CallerThemeSync(getCallerThemeApi(), context, sessionHost);
    } else if (clazz == CallerThemeApi.class) {
      return (T) new CallerThemeApi(context, new ThemeSource());
    } else if (clazz == CallerThemeStore.class) {
      return (T) new CallerThemeStore(context);
    } else if (clazz == CallerThemeLoader.class) {
      return (T) new CallerThemeLoader(context, sessionHost);
    } else if (clazz == FlashlightController.class) {
      return (T) new FlashlightController(context);
    } else if (clazz == LocalThemeRepository.class) {
      return (T) new LocalThemeRepository(context, sessionHost);
    } else if(clazz == CallerThemeCache.class){
      return (T) new CallerThemeCache();
    }else if(clazz == ThemeUpdater.class){
      // ThemeUpdater has no typed getter in this class and is built with null as its second
      // argument.
      return (T) new ThemeUpdater(context,null);
    }
    // Classes not matched above are handled by ModuleProvider, so its four modules are also
    // available from this provider.
    return super.create(clazz, className);
  }
}
