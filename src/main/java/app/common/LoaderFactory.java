package app.common;

/** Makes the loader of one model type for the image registry (ImageHelper.createRegistry). */
public interface LoaderFactory {
    Loader build(LoadRequest request);
}
