/*
 * Fans out the media load events of one window index and period. Each method loops over the
 * listener list in order and calls the matching listener method, adding the windowIndex and
 * periodId fixed at construction. The list is stored as given, not copied, so later changes to it
 * show up in later dispatches, and an empty list makes every call do nothing. A listener that
 * throws stops the loop, so listeners after it miss that event.
 */
package feed;

import java.io.IOException;
import java.util.List;

import media.ArtLoaderTask;
import media.AuthCallback;
import media.BodyHeightListener;
import media.ExceptionUtils;

/** Hands media load events of one window and period to its listeners. */
public final class FeedCache {
    public final List<ExceptionUtils> listeners;
    public final int windowIndex;
    public final ArtLoaderTask periodId;

    public FeedCache(List<ExceptionUtils> listeners, int windowIndex, ArtLoaderTask periodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }

    public void loadStarted(AuthCallback info, BodyHeightListener data) {
        for (ExceptionUtils listener : listeners) listener.onLoadStarted(windowIndex, periodId, info, data);
    }

    public void loadCompleted(AuthCallback info, BodyHeightListener data) {
        for (ExceptionUtils listener : listeners) listener.onLoadCompleted(windowIndex, periodId, info, data);
    }

    public void loadCanceled(AuthCallback info, BodyHeightListener data) {
        for (ExceptionUtils listener : listeners) listener.onLoadCanceled(windowIndex, periodId, info, data);
    }

    /**
     * The error and wasCanceled are passed through unchanged; the IOException is only handed on,
     * never thrown here.
     */
    public void loadError(AuthCallback info, BodyHeightListener data, IOException error, boolean wasCanceled) {
        for (ExceptionUtils listener : listeners) listener.onLoadError(windowIndex, periodId, info, data, error, wasCanceled);
    }

    public void upstreamDiscarded(BodyHeightListener data) {
        for (ExceptionUtils listener : listeners) listener.onUpstreamDiscarded(windowIndex, periodId, data);
    }
}
