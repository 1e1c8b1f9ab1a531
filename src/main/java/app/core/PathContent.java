/*
 * Content types that implement this expose their geometry as a Path alongside the rest of Content.
 */
package app.core;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Lottie content that also supplies an android.graphics.Path.
 */
public interface PathContent extends Content {
    Path getPath();
}
