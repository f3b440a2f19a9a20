package A3;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.model.AssetUriLoader;

/** Glide's asset fetcher factory: {@link #m} builds the fetcher of an asset path. */
public interface a_2 extends AssetUriLoader.AssetFetcherFactory {

    e_2 m(AssetManager assets, String path);

    @Override
    default DataFetcher buildFetcher(AssetManager assets, String path) {
        return m(assets, path);
    }
}
