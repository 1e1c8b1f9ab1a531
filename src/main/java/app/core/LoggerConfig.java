/*
 * Holds one server address, which stays null until setServerUrl is called.
 */
package app.core;

/**
 * The logger module's settings: the address of the log server that events are posted to.
 */
public class LoggerConfig {
    public String serverUrl;

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
