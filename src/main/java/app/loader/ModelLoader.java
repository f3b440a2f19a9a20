package app.loader;

import model.DataFetcher;

/** Makes the loader of asset files. */
public interface ModelLoader {
    DataFetcher createAssetLoader(LoadRequest request);
}
