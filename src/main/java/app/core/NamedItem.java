package app.core;

import com.airbnb.lottie.animation.content.KeyPathElementContent;

/**
 * Lottie content that a key path can find by its name.
 */
public interface NamedItem extends KeyPathElementContent {
}
