package app.core;

import android.content.Context;

import java.util.UUID;

public class StorageUtils {

    /**
     * The install's own id: made once, then kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        String uuid = Preferences.getInstance().getString("install_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            Preferences.getInstance().putString("install_uuid", uuid);
        }
        return uuid;
    }
}
