// Stand-in for the Facebook SDK (com.facebook.internal argument validation, not served).
package com.facebook.internal;

public final class Validate {

    /**
     * Throws IllegalArgumentException when the argument is null or empty.
     */
    public static void notNullOrEmpty(String arg, String name) {
        if (arg == null || arg.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
