package app.core;

import android.content.Context;

import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

/**
 * Glide's {@link ResourceDrawableDecoder}: decodes android.resource Uris into Drawables.
 */
public class ResourceLoader2 extends ResourceDrawableDecoder {

    public ResourceLoader2(Context context) {
        super(context);
    }
}
