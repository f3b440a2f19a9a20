/*
 * Delivers one load error to a MediaLoadListener when run: the constructor captures all the call
 * needs, and run forwards it, taking the window index and media id out of the pair.
 */
package media;

import android.util.Pair;

import java.io.IOException;

/**
 * Delivers a load error, remapped to the owner's window and media id, to the owner's listener.
 */
public final class LoadErrorTask implements Runnable {
    public final MediaLoadListener listener;
    /**
     * The first element must be the Integer window index and the second the ArtLoaderTask media
     * id; other types make run throw ClassCastException.
     */
    public final Pair ids;
    public final AuthCallback loadInfo;
    public final BodyHeightListener loadData;
    public final IOException error;
    public final boolean wasCanceled;
    public final int kind;

    public LoadErrorTask(MediaLoadListener listener, Pair ids, AuthCallback loadInfo, BodyHeightListener loadData,
            IOException error, boolean wasCanceled, int kind) {
        this.listener = listener;
        this.ids = ids;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onLoadError((Integer) ids.first, (ArtLoaderTask) ids.second, loadInfo, loadData, error, wasCanceled);
    }
}
