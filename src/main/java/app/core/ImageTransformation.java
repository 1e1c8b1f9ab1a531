package app.core;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's {@link Transformation} under the name the app's code uses.
 */
public interface ImageTransformation<T> extends Transformation<T> {
}
