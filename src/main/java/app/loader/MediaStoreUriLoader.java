/*
 * Routes MediaStore content URIs to an IconBindCallback fetcher. The fetcher is given both a
 * File-model and a Uri-model loader, together with the requested size, options and data class.
 */
package app.loader;

import model.DataFetcher;
import model.LoadData;

import key.UriModel;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.image.Options;

import app.wallpaper.ImageHelper;

public final class MediaStoreUriLoader implements DataFetcher {
    public final Context context;
    public final DataFetcher fileLoader;
    public final DataFetcher uriLoader;
    public final Class<?> dataClass;

    public MediaStoreUriLoader(Context context, DataFetcher fileLoader, DataFetcher uriLoader, Class<?> dataClass) {
        // Keeps the application context so the loader does not hold on to a shorter-lived context
        // passed in.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }

    @Override
    public boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // Returns false below API 29 and for any URI that ImageHelper does not recognise as a
        // MediaStore URI.
        return Build.VERSION.SDK_INT >= 29 && ImageHelper.isMediaStoreUri(uri);
    }

    @Override
    public LoadData buildLoadData(Object obj, int width, int height, Options options) {
        Uri uri = (Uri) obj;
        UriModel uriModel = new UriModel(uri);
        // The raw Uri wrapped in UriModel serves as the LoadData key; the fetcher receives this
        // request's width, height and options.
        IconBindCallback fetcher = new IconBindCallback(this.context, this.fileLoader, this.uriLoader, uri, width, height, options, this.dataClass);
        return new LoadData(uriModel, fetcher);
    }
}
