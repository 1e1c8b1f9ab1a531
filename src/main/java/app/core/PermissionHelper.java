/*
 * Groups the permission callback interfaces; the class keeps no state of its own.
 */
package app.core;

import java.util.List;

/**
 * The answers to a permission request, as screens receive them.
 */
public class PermissionHelper {

    /**
     * Both lists come with the requestCode of the request they answer, so one callback can tell
     * several requests apart.
     */
    public interface PermissionCallback {
        void onPermissionGranted(List<String> permissions, int requestCode);

        void onPermissionDenied(List<String> permissions, int requestCode);
    }

    /**
     * Told the result code of a permission check.
     */
    public interface CheckListener {
        void handleCode(int code);
    }

    /**
     * Nothing is held between requests, so there is nothing to let go.
     */
    public static void release() {
    }
}
