package app.imageload;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Told when an image request ends. Returning false from Glide's callbacks lets Glide put the
 * image on the target (or the error placeholder) as usual.
 */
public interface ImageLoadListener extends RequestListener {

    void onLoadFailed(GlideException error);

    void onResourceReady(Object resource);

    @Override
    default boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
        onLoadFailed(error);
        return false;
    }

    @Override
    default boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
            boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }
}
