package model;

import com.bumptech.glide.load.model.GlideUrl;

/** An image URL as a load model. */
public final class UrlModel extends GlideUrl {
    public UrlModel(String url) {
        super(url);
    }
}
