package app.core;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
