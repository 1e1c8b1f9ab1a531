/*
 * Handles two jobs: GBK-based sort keys for characters, and resource-string lookup that can
 * transform and cache text. At class load, each character in pinyinChars is converted to its
 * two-byte GBK code and stored in pinyinCodes. getFormattedString reads the shared static mode,
 * passes it to getDecodedString and then applies String.format. With mode 0 the plain resource
 * string comes back.
 */
package app.core;

import android.content.Context;
import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PinyinUtil {
    /**
     * Keyed by resource id only; entries are added on transformed lookups and never removed.
     */
    public static Map<Integer, String> cache = new HashMap<Integer, String>();
    public static final char[] pinyinChars = new char[]{
            '\u554a', '\u82ad', '\u64e6', '\u642d', '\u86fe', '\u53d1', '\u5676', '\u54c8',
            '\u54c8', '\u51fb', '\u5580', '\u5783', '\u5988', '\u62ff', '\u54e6', '\u556a',
            '\u671f', '\u7136', '\u6492', '\u584c', '\u584c', '\u584c', '\u6316', '\u6614',
            '\u538b', '\u531d', '\u5ea7'
    };
    /**
     * Filled in the static block with one code per pinyinChars entry, at the same index.
     */
    public static int[] pinyinCodes = new int[27];
    public static int mode = 0;

    static {

        new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                char[] class1 = o1.toCharArray();
                char[] class2 = o2.toCharArray();
                for (int i = 0; i < class1.length && i < class2.length; i++) {
                    int order1 = sortKey(class1[i]);
                    int order2 = sortKey(class2[i]);
                    if (order1 != order2) {
                        return order1 - order2;
                    }
                }
                if (class1.length == class2.length) {
                    return 0;
                }
                return class1.length - class2.length;
            }
        };
        Pattern.compile("(^\\s*)|(\\s*$)");
        for (int i = 0; i < pinyinChars.length; i++) {
            pinyinCodes[i] = toGbkCode(pinyinChars[i]);
        }
    }


    public static int sortKey(char a) {
        int order = toGbkOrder(a);
        return order;
    }

    public static String getDecodedString(Context context, int id, int mode) {
        if (mode == 0) return context.getString(id);

        // Cache hits skip decoding. Mode 0 returns before this point, so plain lookups are never
        // cached.
        if (cache.containsKey(id)) return cache.get(id);

        try {
            // The resource text is Base64-decoded, then mode is added to each byte with byte
            // wraparound. The result is parsed as HTML, normalized and cached. Any failure yields
            // an empty string.
            byte[] bytes = Base64Codec.decode(context.getString(id).getBytes());

            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] + mode;
                bytes[i] = (byte) value;
            }
            String decoded = Html.fromHtml(new String(bytes)).toString();
            decoded = TextNormalizer.normalize(decoded);
            cache.put(id, decoded);
            return decoded;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFormattedString(Context context, int id, Object... formatArle) {

        String text = getDecodedString(context, id, mode);
        try {
            // A format failure is swallowed and the unformatted text is returned.
            text = String.format(text, formatArle);
        } catch (Exception e) {
        }

        return text;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static boolean isBlank(String input) {
        return input == null || input.trim().length() == 0;
    }

    public static int toGbkCode(char a) {
        String s = a + "";
        try {
            byte[] bytes = s.getBytes("GBK");
            // Characters that encode to a single byte, such as ASCII letters, give 0.
            if (bytes.length < 2) {
                return 0;
            }
            // Packs the two bytes big-endian as unsigned values: bytes 0xB0 0xA1 give 0xB0A1,
            // which is 45217.
            return (bytes[0] << 8 & 0xff00) + (bytes[1] & 0xff);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toGbkOrder(char a) {
        int hightPos, lowPos;
        int order = 0;
        try {
            String s = String.valueOf(a);
            byte[] bytes = s.getBytes("gbk");

            if (bytes.length == 1) {
                // Single-byte characters return their byte value, e.g. 'A' gives 65.
                return bytes[0];
            }
            // Bytes are signed, so adding 256 restores the unsigned value before 0xA0 is
            // subtracted. Bytes 0xB0 0xA1 give 16 and 1, so the order is 16*100+1 = 1601.
            hightPos = 256 + bytes[0] - 0xa0;
            lowPos = 256 + bytes[1] - 0xa0;
            order = hightPos * 100 + lowPos;
            return order;
        } catch (UnsupportedEncodingException e) {
        }
        // An unsupported encoding leaves order at 0.
        return order;
    }

}
