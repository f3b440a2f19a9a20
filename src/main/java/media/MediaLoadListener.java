/*
 * Receives each stage of a media source's loads, keyed by window index and media id; the error
 * callback adds the IOException and a canceled flag, and format changes carry only the load data.
 */
package media;

import java.io.IOException;

/**
 * Receives the load events of a media source, per window and media id.
 */
public interface MediaLoadListener {
    void onLoadStarted(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData);

    void onLoadCompleted(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData);

    void onLoadCanceled(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData);

    void onLoadError(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData,
            IOException error, boolean wasCanceled);

    void onFormatChanged(int windowIndex, ArtLoaderTask mediaId, BodyHeightListener loadData);
}
