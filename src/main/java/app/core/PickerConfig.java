/*
 * Compile-time constants, so a change reaches only code that is recompiled.
 */
package app.core;

/**
 * The picker's grid: columns and the spacing in pixels between the cells.
 */
public final class PickerConfig {
    public static final int SPAN_COUNT = 3;
    public static final int SPACING = 4;
}
