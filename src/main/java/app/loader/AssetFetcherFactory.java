package app.loader;

import android.content.res.AssetManager;

/** Opens the fetcher that reads one asset file. */
public interface AssetFetcherFactory {
    com.bumptech.glide.load.data.e_2 openAssetFetcher(AssetManager assetManager, String assetPath);
}
