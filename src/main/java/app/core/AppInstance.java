package app.core;

/**
 * The app instance that components are registered for.
 */
public class AppInstance {
}
