/*
 * Unpacks a window index and media id from a pair and passes them, with the load info and data, to
 * the listener callback that kind selects.
 */
package playback;

import android.util.Pair;

import media.ArtLoaderTask;
import media.AuthCallback;
import media.BodyHeightListener;
import media.MediaLoadListener;

/**
 * Delivers a load event, remapped to the owner's window and media id, to the owner's listener:
 * kind 0 started, 1 completed, 2 canceled.
 */
public final class AnimatorUpdateListener implements Runnable {
    public final MediaLoadListener listener;
    public final Pair ids;
    public final AuthCallback loadInfo;
    public final BodyHeightListener loadData;
    public final int kind;

    public AnimatorUpdateListener(MediaLoadListener listener, Pair ids, AuthCallback loadInfo, BodyHeightListener loadData, int kind) {
        this.listener = listener;
        this.ids = ids;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The pair's first must be an Integer and its second an ArtLoaderTask, else the casts
        // throw; a null first fails on unboxing.
        int window = (Integer) ids.first;
        ArtLoaderTask mediaId = (ArtLoaderTask) ids.second;
        switch (kind) {
            case 0:
                listener.onLoadStarted(window, mediaId, loadInfo, loadData);
                break;
            case 1:
                listener.onLoadCompleted(window, mediaId, loadInfo, loadData);
                break;
            // Any kind other than 0 or 1, not only 2, is delivered as canceled.
            default:
                listener.onLoadCanceled(window, mediaId, loadInfo, loadData);
                break;
        }
    }
}
