package loaders;

/** Makes a loader for resources, from the loaders the request builds. */
public interface ModelLoader {
    DataFetcher createLoader(LoadRequest request);
}
