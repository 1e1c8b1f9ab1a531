/*
 * A plain accessor interface with no defaults, so each implementing module supplies all three.
 */
package app.core;

/**
 * What a resource loader needs from its module: the request client, the module's results and
 * its store of the user's own themes.
 */
public interface ResourceConfig {

    MediaApiClient getMediaModule();

    Subscriptions getSubscriptions();

    CallerThemeStore getThemeStore();
}
