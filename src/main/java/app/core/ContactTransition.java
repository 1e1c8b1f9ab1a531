package app.core;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide's circle crop for a contact's photo.
 */
public class ContactTransition extends CircleCrop implements ImageTransform {
}
