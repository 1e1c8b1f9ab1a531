package app.core;

import com.airbnb.lottie.SimpleColorFilter;

/**
 * Lottie's colour filter that tints with one colour.
 */
public class ColorFilterValue extends SimpleColorFilter {
    public ColorFilterValue(int color) {
        super(color);
    }
}
