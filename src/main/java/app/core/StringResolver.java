/*
 * Stores the int handed over at start in a static field; each init call overwrites it.
 */
package app.core;

/**
 * Keeps the key the app hands over at start; it switches no decoding on, so string resources are
 * read as they are.
 */
public class StringResolver {
    public static int key;

    public static void init(int value) {
        key = value;
    }
}
