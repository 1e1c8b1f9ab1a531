package app.core;

import androidx.annotation.Nullable;

/**
 * Source of an optional label; callers must handle a null result.
 */
public interface LabelProvider {
    /**
     * Returns a label, or null.
     */
    @Nullable
    String getLabel();
}
