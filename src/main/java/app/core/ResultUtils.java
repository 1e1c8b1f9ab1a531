/*
 * Tells whether a LoadResult is already loaded; null counts as not loaded.
 */
package app.core;

/**
 * A result already loaded (code 0) is not requested again.
 */
public class ResultUtils {

    public static boolean shouldSkip(LoadResult result) {
        return result != null && result.getCode() == 0;
    }
}
