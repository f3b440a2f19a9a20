package A3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ResourceLoader;

/** A model loader built on Glide's own: resource ids, asset uris, or resource ids through a uri loader. */
public class b_2 implements u_2 {

    private final ModelLoader delegate;

    public b_2(ModelLoader delegate) {
        this.delegate = delegate;
    }

    /** Loads resource ids through the uri loader. */
    public b_2(Resources resources, u_2 uriLoader) {
        this(new ResourceLoader(resources, uriLoader));
    }

    /** Loads file:///android_asset/ uris with the fetcher factory. */
    public b_2(AssetManager assets, int kind, Object fetcherFactory) {
        this(new AssetUriLoader(assets, (AssetUriLoader.AssetFetcherFactory) fetcherFactory));
    }

    /** Loads resource ids directly, as the opener's data class. */
    public b_2(Context context, h_2 opener) {
        this(opener.b() == AssetFileDescriptor.class
                ? DirectResourceLoader.assetFileDescriptorFactory(context).build(null)
                : opener.b() == Drawable.class
                        ? DirectResourceLoader.drawableFactory(context).build(null)
                        : DirectResourceLoader.inputStreamFactory(context).build(null));
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return delegate.buildLoadData(model, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        return delegate.handles(model);
    }
}
