/*
 * Lists three caching choices: source, transformed, or none.
 */
package app.core;

public enum CacheStrategy {
    SOURCE,

    TRANSFORMED,

    NONE
}
