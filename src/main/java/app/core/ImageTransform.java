package app.core;

import android.graphics.Bitmap;

/**
 * A Bitmap transformation the app passes to its image requests.
 */
public interface ImageTransform extends ImageTransformation<Bitmap> {
}
