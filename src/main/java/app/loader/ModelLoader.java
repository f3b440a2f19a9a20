package app.loader;

/** Makes the loader of asset files. */
public interface ModelLoader {
    DataFetcher createAssetLoader(LoadRequest request);
}
