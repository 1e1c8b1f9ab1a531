/*
 * Both methods build and show a toast in one call on the application context from
 * AppContextHolder, differing only in short or long duration.
 */
package app.core;

import android.widget.Toast;

/**
 * Plain toasts on the application context.
 */
public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppContextHolder.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(AppContextHolder.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
