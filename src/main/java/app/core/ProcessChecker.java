/*
 * Decides from the process name whether the code is running in the main process.
 */
package app.core;

import android.app.Application;
import android.os.Build;

/**
 * Tells the app's main process, whose name is the package name, from its other processes.
 */
public class ProcessChecker {

    public static boolean isMainProcess() {
        // Application.getProcessName exists only from API 28, so older versions always count as
        // the main process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        String name = Application.getProcessName();
        // Secondary process names carry a ":" suffix. A null name also counts as the main process.
        return name == null || !name.contains(":");
    }
}
