/*
 * An immutable record of four component class names; ServiceRegistry keeps one and uses
 * innerServiceClass to start the inner service.
 */
package app.core;

/**
 * The class names of the app's service, inner service, job service and receiver components.
 */
public class ServiceConfig {
    public final String serviceClass;
    public final String innerServiceClass;
    public final String jobServiceClass;
    public final String receiverClass;

    public ServiceConfig(String serviceClass, String innerServiceClass, String jobServiceClass, String receiverClass) {
        this.serviceClass = serviceClass;
        this.innerServiceClass = innerServiceClass;
        this.jobServiceClass = jobServiceClass;
        this.receiverClass = receiverClass;
    }
}
