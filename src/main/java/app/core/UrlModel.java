package app.core;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide's {@link GlideUrl}: a URL model whose string form is its cache key.
 */
public class UrlModel extends GlideUrl {

    public UrlModel(String url) {
        super(url);
    }
}
