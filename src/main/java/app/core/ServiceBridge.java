package app.core;

public class ServiceBridge extends BaseService {
    public ServiceBridge(ResourceContext resourceContext, BaseKey baseKey, AdManager adManager) {
        super(resourceContext, baseKey);
    }
}
