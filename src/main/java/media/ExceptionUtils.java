/*
 * Declares the callbacks for a period's media loads: started, completed, canceled and error each
 * get the window index, period id, load info and load data, while upstream discards carry only the
 * load data and the error callback also gets the IOException and a canceled flag.
 */
package media;

import java.io.IOException;

/** Listener of media load events of a period. */
public interface ExceptionUtils {
    void onLoadStarted(int windowIndex, ArtLoaderTask mediaPeriodId, AuthCallback loadEventInfo, BodyHeightListener mediaLoadData);

    void onLoadCompleted(int windowIndex, ArtLoaderTask mediaPeriodId, AuthCallback loadEventInfo, BodyHeightListener mediaLoadData);

    void onLoadCanceled(int windowIndex, ArtLoaderTask mediaPeriodId, AuthCallback loadEventInfo, BodyHeightListener mediaLoadData);

    void onLoadError(int windowIndex, ArtLoaderTask mediaPeriodId, AuthCallback loadEventInfo, BodyHeightListener mediaLoadData,
                     IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int windowIndex, ArtLoaderTask mediaPeriodId, BodyHeightListener mediaLoadData);
}
