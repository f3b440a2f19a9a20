package model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.signature.ObjectKey;

import app.image.Options;

/**
 * Loads the MediaStore's own thumbnail for a MediaStore image URI, when the requested size is a thumbnail size;
 * other requests are left to the other loaders.
 */
public final class AppPackageFetcher implements DataFetcher {
    public final Context context;
    public final int kind;

    public AppPackageFetcher(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    @Override
    public boolean handles(Object model) {
        return MediaStoreUtil.isMediaStoreImageUri((Uri) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }
        return new LoadData(new ObjectKey(model), ThumbFetcher.buildImageFetcher(context, (Uri) model));
    }
}
