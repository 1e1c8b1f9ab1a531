/*
 * Maps null to the empty string; otherwise strips leading and trailing whitespace.
 */
package app.core;

/**
 * Trims the white space around a text.
 */
public class TextNormalizer {

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
