/*
 * Decoding with DEFAULT tolerates line breaks, while encoding with NO_WRAP yields a single line
 * with no newline.
 */
package app.core;

import android.util.Base64;

/**
 * Base64 in its standard alphabet, over Android's codec.
 */
public class Base64Codec {

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
