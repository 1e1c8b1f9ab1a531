/*
 * RoundedCorners with margin 0; equals never matches a plain RoundedCorners, since it compares
 * classes.
 */
package app.core;

/**
 * Rounded corners, as the wallpaper page names them.
 */
public class RoundedCornersTransform extends RoundedCorners {

    public RoundedCornersTransform(int radius) {
        super(radius);
    }
}
