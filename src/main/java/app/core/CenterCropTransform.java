package app.core;

/**
 * Glide's center crop, as the wallpaper page names it.
 */
public class CenterCropTransform extends CenterCrop {
}
