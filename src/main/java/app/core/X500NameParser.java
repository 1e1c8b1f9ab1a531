/*
 * Scans the name left to right, one type=value pair at a time. Each value is decoded into UTF-8
 * bytes up to an unquoted separator, and the scan stops at the first pair whose type matches.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of an X.500 name in its RFC 2253 form, in which the most specific
 * attribute comes first.
 */
public final class X500NameParser {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final String name;

    public X500NameParser(X500Principal principal) {
        this.name = principal.getName(X500Principal.RFC2253);
    }

    /**
     * The value of the first attribute of this type (compared ignoring case, e.g. "cn"), with its
     * escapes and quotes removed, or null when the name has no such attribute.
     */
    public String findAttribute(String attributeType) {
        int length = name.length();
        int pos = 0;
        while (pos < length) {
            int equals = name.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String type = name.substring(pos, equals).trim();
            // Bytes are collected rather than chars so that hex escapes of a multi-byte character
            // join up, e.g. "Caf\C3\A9" yields "Café".
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            boolean quoted = false;
            int i = equals + 1;
            for (; i < length; i++) {
                char c = name.charAt(i);
                // A backslash at the very end has nothing to escape and is kept as a plain
                // character.
                if (c == '\\' && i + 1 < length) {
                    // "\2C" is a hex byte of the UTF-8 value, "\," an escaped character.
                    if (i + 2 < length && Character.digit(name.charAt(i + 1), 16) >= 0
                            && Character.digit(name.charAt(i + 2), 16) >= 0) {
                        value.write(Integer.parseInt(name.substring(i + 1, i + 3), 16));
                        i += 2;
                    } else {
                        i++;
                        byte[] bytes = String.valueOf(name.charAt(i)).getBytes(UTF_8);
                        value.write(bytes, 0, bytes.length);
                    }
                } else if (c == '"') {
                    // Quotes are dropped, and separators inside them become part of the value.
                    quoted = !quoted;
                } else if (!quoted && (c == ',' || c == '+' || c == ';')) {
                    break;
                } else {
                    // A surrogate pair is encoded together, so it becomes one four-byte character.
                    int end = Character.isHighSurrogate(c) && i + 1 < length ? i + 2 : i + 1;
                    byte[] bytes = name.substring(i, end).getBytes(UTF_8);
                    value.write(bytes, 0, bytes.length);
                    i = end - 1;
                }
            }
            if (type.equalsIgnoreCase(attributeType)) {
                return new String(value.toByteArray(), UTF_8).trim();
            }
            // Example: in "CN=a\,b,O=x", looking up "o" skips CN with value "a,b", then resumes
            // after the comma and returns "x".
            pos = i + 1;
        }
        return null;
    }
}
