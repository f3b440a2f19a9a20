package model;

/** Makes the loader of one kind of model, asking the request for loaders it builds on. */
public interface ModelLoader {
    DataFetcher build(LoadRequest request);
}
