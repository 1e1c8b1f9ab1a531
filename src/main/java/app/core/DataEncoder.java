/*
 * Joins the IV and the data, then Base64-encodes the UTF-8 bytes.
 */
package app.core;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the raw data of a request: the IV followed by the data, as UTF-8, in Base64 (the layout
 * of StringCipher's output).
 */
public class DataEncoder {

    public static String encode(String data, String iv) throws UnsupportedEncodingException {
        // The IV goes first with no separator, so iv abc and data xyz encode the bytes of abcxyz.
        // Base64Codec's output is then read back as UTF-8 text.
        return new String(Base64Codec.encode((iv + data).getBytes("UTF-8")), "UTF-8");
    }
}
