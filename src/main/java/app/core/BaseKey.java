package app.core;

/**
 * The service interfaces of a module's key (its repository, e.g. CacheServiceContract) extend this
 * marker; BaseService runs their methods by ServiceMark.
 */
public interface BaseKey {
}
