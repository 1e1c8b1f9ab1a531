/*
 * Reads display sizes. The width comes from the given context's resources; the density for dp
 * conversion comes from the system resources, which need no context.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes of the screen.
 */
public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // The density is truncated to an integer before scaling.
    public static int dpToPxScaled(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Density 2.75 truncates to 2, so 10dp gives 20px rather than 27.5.
        return dp * (int) density;
    }
}
