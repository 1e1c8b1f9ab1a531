/*
 * Returns the package name as the key; createKey makes nothing new and gives the same value as
 * getKey.
 */
package app.core;

import android.content.Context;

/**
 * The key of the catalogue cipher: the app's package name, so the catalogue server encrypts its
 * lists for this one app (StringCipher turns the key into the AES key).
 */
public class KeyFactory {

    public static String getKey(Context context) {
        return context.getPackageName();
    }

    public static String createKey(Context context) {
        return getKey(context);
    }
}
