/*
 * Holds two channel-code checks and two ways to turn a JSON string into shifted bytes.
 * encodeShifted adds shift to every char and returns the UTF-8 bytes. When the shifted text does
 * not start with '{', it falls back to encodeBytes, which Base64-encodes the UTF-8 bytes and adds
 * shift to each byte.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public class StringCodec {

    public static boolean isAm(ChannelInfo channelInfo) {
        // A null channel counts as not matching.
        if (channelInfo == null) {
            return false;
        }
        return channelInfo.getCode().equals("am");
    }

    // Shifts every character; if the result is not a JSON object, falls back to the byte encoding.
    public static byte[] encodeShifted(String jsonString, int shift) throws UnsupportedEncodingException {
        StringBuffer encodedString = new StringBuffer();
        for (int i = 0; i < jsonString.length(); i++) {
            encodedString.append((char) (jsonString.charAt(i) + shift));
        }
        String encData = encodedString.toString();
        // The check runs on the shifted text. For example, input starting with '{' and shift 1
        // starts with '|', so encodeBytes is used; with shift 0 a JSON object passes through as
        // plain UTF-8.
        if (!encData.startsWith("{")) {
            return encodeBytes(jsonString, shift);
        }
        return encData.getBytes("utf-8");
    }

    public static boolean isFb(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            return false;
        }
        return channelInfo.getCode().equals("fb");
    }

    public static byte[] encodeBytes(String jsonString, int shift) throws UnsupportedEncodingException {
        byte[] bytes = Base64Codec.encode(jsonString.getBytes("utf-8"));
        for (int i = 0; i < bytes.length; i++) {
            // The byte cast wraps on overflow, e.g. 'z' (122) plus 10 gives 132, stored as -124.
            bytes[i] = (byte) (bytes[i] + shift);
        }
        return bytes;
    }
}
