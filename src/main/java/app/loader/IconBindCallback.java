/*
 * Chooses between two loaders for one MediaStore uri at load time and forwards Glide's fetcher
 * calls to the fetcher that loader builds. loadData builds that delegate, stores it, then starts
 * it. cancel and cleanup reach the delegate only once it is stored; a cancel that comes first is
 * kept in the cancelled flag.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;

import app.image.Options;
import model.DataFetcher;
import model.LoadData;

/**
 * Reads a MediaStore URI through the file loader when storage is legacy and the file path is known, else
 * through the URI loader, handing the load to the chosen loader's fetcher.
 */
public final class IconBindCallback implements com.bumptech.glide.load.data.DataFetcher<Object> {
    public final Context context;
    public final DataFetcher fileLoader;
    public final DataFetcher uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class<?> dataClass;
    /**
     * Written by cancel on any thread and read by loadData after the delegate is stored, so a
     * cancel that races the build is still honoured.
     */
    private volatile boolean cancelled;
    private volatile com.bumptech.glide.load.data.DataFetcher<?> delegate;

    public IconBindCallback(Context context, DataFetcher fileLoader, DataFetcher uriLoader, Uri uri, int width,
                            int height, Options options, Class<?> dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Object> callback) {
        LoadData loadData;
        try {
            // Failures in the cursor query, a missing DATA column or either loader go to the
            // callback rather than to the caller.
            loadData = buildDelegateData();
        } catch (Exception e) {
            callback.onLoadFailed(e);
            return;
        }
        if (loadData == null || loadData.fetcher == null) {
            callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
            return;
        }
        // The delegate is stored before the flag is checked. A cancel after this line finds the
        // delegate itself, and one before it is caught by the check, so in either order the
        // delegate gets cancelled.
        delegate = (com.bumptech.glide.load.data.DataFetcher<?>) loadData.fetcher;
        if (cancelled) {
            cancel();
        } else {
            ((com.bumptech.glide.load.data.DataFetcher<Object>) delegate).loadData(priority, callback);
        }
    }

    private LoadData buildDelegateData() {
        if (Environment.isExternalStorageLegacy()) {
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // Only the first row's DATA column is read. A null cursor or no row fails the
                // load; it does not fall back to the uri loader.
                if (cursor == null || !cursor.moveToFirst()) {
                    throw new IllegalArgumentException("Failed to find file path for: " + uri);
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return fileLoader.buildLoadData(new File(path), width, height, options);
            }
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public void cleanup() {
        // The volatile field is read once, so the null check and the call see the same fetcher.
        com.bumptech.glide.load.data.DataFetcher<?> current = delegate;
        if (current != null) {
            current.cleanup();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        com.bumptech.glide.load.data.DataFetcher<?> current = delegate;
        if (current != null) {
            current.cancel();
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class<Object> getDataClass() {
        return (Class<Object>) dataClass;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
