/*
 * Recognises asset Uris and turns each into a load keyed by the Uri itself, whose fetcher the
 * factory opens for the path inside the assets. handles is the gate, and buildLoadData relies on
 * it: it assumes the model's string starts with the prefix.
 */
package app.loader;

import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.signature.ObjectKey;

import app.image.Options;
import model.DataFetcher;
import model.LoadData;

/** Loads "file:///android_asset/..." Uris from the app's assets through the factory's fetcher. */
public final class ContextDataFetcher implements DataFetcher {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public final AssetManager assetManager;
    public final int kind;
    public final AssetFetcherFactory factory;

    public ContextDataFetcher(AssetManager assetManager, int kind, AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        String assetPath = model.toString().substring(ASSET_PREFIX.length());
        return new LoadData(new ObjectKey(model), factory.openAssetFetcher(assetManager, assetPath));
    }
}
