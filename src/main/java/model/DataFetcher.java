package model;

import app.image.Options;

/** Turns a model into the data to load it from, for the models it handles. */
public interface DataFetcher {
    boolean handles(Object model);

    LoadData buildLoadData(Object model, int width, int height, Options options);
}
