/*
 * Picks one of Glide's two asset-path fetchers when constructed and forwards each fetcher call to
 * it. As a result, the data class and data source it reports follow the chosen fetcher.
 */
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Fetches an asset by path: kind 0 as a file descriptor, any other kind as a stream. */
public class j_2 implements e_2 {

    private final AssetPathFetcher fetcher;

    public j_2(AssetManager assets, String path, int kind) {
        // Only kind 0 selects the descriptor fetcher; values such as 1, 2 or -1 all give the
        // stream fetcher.
        fetcher = kind == 0 ? new FileDescriptorAssetPathFetcher(assets, path) : new StreamAssetPathFetcher(assets, path);
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        fetcher.loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        // Forwarded unchanged, so the chosen fetcher closes whatever its loadData opened.
        fetcher.cleanup();
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    @Override
    public Class getDataClass() {
        return fetcher.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return fetcher.getDataSource();
    }
}
