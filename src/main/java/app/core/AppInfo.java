/*
 * Four setters and no getters; how each value is kept or reported is left to implementers.
 */
package app.core;

/**
 * The app's identity as the logger and referrer report it.
 */
public interface AppInfo {
    void setAppId(String appId);

    void setChannel(String channel);

    void setLanguage(String language);

    void setEnabled(boolean enabled);
}
