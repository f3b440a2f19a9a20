/*
 * Wraps the resolver-based descriptor factory and forwards to it: the constructor builds it once
 * from a content resolver, then every build and teardown call goes straight to that one instance.
 */
package app.countrypicker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

/** Glide's loader of content and file Uris as AssetFileDescriptors, made from the application context. */
public final class UriDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor> {
    private final UriLoader.AssetFileDescriptorFactory factory;

    public UriDescriptorFactory(Object context) {
        // The argument is cast to Context, so passing any other type fails here with a
        // ClassCastException.
        this.factory = new UriLoader.AssetFileDescriptorFactory(((Context) context).getContentResolver());
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
        // Each call yields the wrapped factory's loader for the given multi-factory.
        return factory.build(multiFactory);
    }

    @Override
    public void teardown() {
        factory.teardown();
    }
}
