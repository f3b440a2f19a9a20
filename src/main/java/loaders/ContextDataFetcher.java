package loaders;

import android.content.res.Resources;

/** Loads resources by id, through the loader the registry built for their Uris. */
public final class ContextDataFetcher implements DataFetcher {
    public final Resources resources;
    public final DataFetcher uriLoader;

    public ContextDataFetcher(Resources resources, DataFetcher uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
