/*
 * Converts dp and sp values to pixels using the display metrics of the given Resources.
 */
package app.core;

import android.content.res.Resources;

public final class DisplayUtils {
    public static float dpToPx(Resources res, float dp) {
        // The added 0.5 rounds when a caller truncates to int; 10 dp at density 2.0 gives 20.5,
        // which truncates to 20.
        return dp * res.getDisplayMetrics().density + 0.5f;
    }
    public static float spToPx(Resources res, float sp) {
        return sp * res.getDisplayMetrics().scaledDensity;
    }
}
