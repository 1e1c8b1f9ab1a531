/*
 * String helpers: a bounded, optionally case-insensitive replace that the other replace variants
 * funnel into, a length-keeping lowercase used by it, and checks for whether a char sequence holds
 * any or none of given chars. In those checks, a matching high surrogate counts only together with
 * its following low surrogate, unless it is the last search char.
 */
package app.core;

public class TextUtil {

    public static String replace(String text, String searchString, String replacement) {
        // A max of -1 replaces every occurrence.
        return replaceMax(text, searchString, replacement, -1);
    }

    public static String replaceMax(String text, String searchString, String replacement, int max) {
        return replaceMaxIgnoreCase(text, searchString, replacement, max, false);
    }

    /**
     * Returns text unchanged for empty text, an empty search string, a null replacement or max 0.
     * A negative max means no limit. With ignoreCase, only the search copies are lowercased, char by
     * char so that their lengths stay, and the indices found are applied to the original text.
     */
    public static String replaceMaxIgnoreCase(String text, String searchString, String replacement, int max, boolean ignoreCase) {
        if (isEmpty(text) || isEmpty(searchString) || replacement == null || max == 0) {
            return text;
        }
        String searchText = text;
        if (ignoreCase) {
            // 转换为小写
            searchText = toLowerChars(searchText);
            searchString = toLowerChars(searchString);
        }
        // end marks the first char of the original text not yet copied into the buffer.
        int end = 0;
        int start = searchText.indexOf(searchString, end);
        if (start == -1) {
            return text;
        }
        int replLength = searchString.length();
        int increase = replacement.length() - replLength;
        // Only growth counts toward the capacity, multiplied by max capped at 64, or by 16 when
        // unlimited. For example, a 100-char text replacing "ab" with "xyz" without limit starts
        // with capacity 100 + 1×16 = 116, and the builder grows further if needed.
        increase = increase < 0 ? 0 : increase;
        increase *= max < 0 ? 16 : max > 64 ? 64 : max;
        // 构造器以初始长度作为参数
        // 字符串长度 + 所有可能替换的总增长量
        StringBuilder buf = new StringBuilder(text.length() + increase);
        while (start != -1) {
            // Text between matches is copied from the original, not the lowercased copy, so case
            // is kept outside the replacements.
            buf.append(text, end, start).append(replacement);
            end = start + replLength;
            // A negative max never reaches 0 by decrementing, so unlimited runs stop only when no
            // match remains.
            if (--max == 0) {
                break;
            }
            // The search resumes after the match, so matches never overlap: "aaa" with "aa" is
            // replaced once.
            start = searchText.indexOf(searchString, end);
        }
        // The rest after the last match, or the whole tail after the limit is hit, is appended
        // unchanged.
        buf.append(text, end, text.length());
        return buf.toString();
    }

    public static String toLowerChars(String text) {
        // Lowercasing char by char keeps the length equal to the input, which String.toLowerCase
        // does not promise for every character.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    //CharSequence空判断
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean containsAny(CharSequence cs, char... searchChars) {
        // A null or empty sequence or search array gives false.
        if (isEmpty(cs) || ArrayUtils.isEmpty(searchChars)) {
            return false;
        }
        int csLength = cs.length();
        int searchLength = searchChars.length;
        int csLast = csLength - 1;
        int searchLast = searchLength - 1;
        for (int i = 0; i < csLength; i++) {
            char ch = cs.charAt(i);
            for (int j = 0; j < searchLength; j++) {
                if (searchChars[j] == ch) {
                    // A high surrogate counts when it is the last search char or when the next
                    // search char equals the next char of the sequence: searching for the pair
                    // U+D83D U+DE00 finds that pair at j = 0 by the low-surrogate check.
                    if (Character.isHighSurrogate(ch)) { // 是否是高代理字符单元
                        if (j == searchLast) {
                            return true;
                        }
                        if (i < csLast && searchChars[j + 1] == cs.charAt(i + 1)) { // 低字符单元
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean containsNone(CharSequence cs, char... invalidChars) {
        // A null sequence or a null array skips the scan and gives true, as does an empty
        // sequence.
        if (cs != null && invalidChars != null) {
            int strSize = cs.length();
            int validSize = strSize - 1;
            int invalidSize = invalidChars.length;
            int invalidLength = invalidSize - 1;
            for (int i = 0; i < strSize; i++) {
                char ch = cs.charAt(i);
                for (int j = 0; j < invalidSize; j++) {
                    // High surrogate 高代理单元 D800-DBFF low surrogate 低代理单元 DC00-DFFF
                    if (invalidChars[j] == ch) {
                        // This uses the same surrogate-pair rule as containsAny, with the results
                        // inverted.
                        if (Character.isHighSurrogate(ch)) {
                            if (j == invalidLength) {
                                return false;
                            }
                            if (i < validSize && invalidChars[j + 1] == cs.charAt(i + 1)) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
