/*
 * Supplies a fixed timeout of 60 seconds.
 */
package app.core;

public class TimeoutDefaults {

    public static int getTimeoutSeconds() {
        return 60;
    }
}
