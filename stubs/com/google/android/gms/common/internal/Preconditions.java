// Stand-in for Google Play services' Preconditions: argument checks.
package com.google.android.gms.common.internal;

import androidx.annotation.NonNull;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws NullPointerException for null, otherwise returns the reference.
     */
    @NonNull
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
