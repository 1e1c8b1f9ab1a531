package app.core;

import com.bumptech.glide.load.Key;

/**
 * Glide's cache {@link Key}: equal keys write the same bytes into the digest.
 */
public interface DigestKey extends Key {
}
