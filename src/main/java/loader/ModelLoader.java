package loader;

/** Makes the loader that renders a live background. */
public interface ModelLoader {
    DataFetcher createRenderer(LoadRequest request);
}
