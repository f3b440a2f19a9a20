package tasks;

import android.util.Pair;

import media.ArtLoaderTask;
import media.BodyHeightListener;
import media.MediaLoadListener;

/**
 * Delivers a format change, remapped to the owner's window and media id, to the owner's listener.
 * Kind 24 is the format change, the only kind posted.
 */
public final class DispatchRunnable implements Runnable {
    public final MediaLoadListener listener;
    public final Pair ids;
    public final BodyHeightListener loadData;
    public final int kind;

    public DispatchRunnable(MediaLoadListener listener, Pair ids, BodyHeightListener loadData, int kind) {
        this.listener = listener;
        this.ids = ids;
        this.loadData = loadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onFormatChanged((Integer) ids.first, (ArtLoaderTask) ids.second, loadData);
    }
}
