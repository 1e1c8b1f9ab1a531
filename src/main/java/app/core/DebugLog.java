/*
 * Static logging hook taking a tag and a message; its body is empty, so calls have no effect.
 */
package app.core;

public class DebugLog {

    public static void log(String TAG, String data) {
    }
}
