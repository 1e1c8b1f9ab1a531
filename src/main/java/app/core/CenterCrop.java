package app.core;

/**
 * Glide's center crop.
 */
public class CenterCrop extends com.bumptech.glide.load.resource.bitmap.CenterCrop implements ImageTransform {
}
