/*
 * Pairs a name with the BaseDownloadController that handles the service component's intents; both
 * are fixed once built.
 */
package app.core;

/**
 * A named service that receives the intents of the app's service component.
 */
public class ServiceEntry {
    public final String name;
    public final BaseDownloadController service;

    public ServiceEntry(String name, BaseDownloadController service) {
        this.name = name;
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public BaseDownloadController getService() {
        return service;
    }
}
