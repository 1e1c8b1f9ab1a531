/*
 * Lets a registry entry run its own setup once the registry loads it.
 */
package app.core;

/**
 * An entry of the ContextRegistry once it is created; init runs when it is loaded.
 */
public interface Initializable {
    void init();
}
