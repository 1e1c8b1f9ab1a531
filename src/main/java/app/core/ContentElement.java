package app.core;

import com.airbnb.lottie.animation.content.Content;

/**
 * Lottie content.
 */
public interface ContentElement extends Content {
}
