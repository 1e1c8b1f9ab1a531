package app.core;

import android.graphics.Typeface;

public class FontProvider {

    // This base class has no font source of its own.
    public String resolveFontName(String font) {
        // Always throws NullPointerException, so both methods need a subclass override.
        throw null;
    }

    public Typeface loadTypeface(String font) {
        throw null;
    }
}
