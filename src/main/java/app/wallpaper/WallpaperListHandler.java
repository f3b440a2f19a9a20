/*
 * Handles the completion of one wallpaper page request on behalf of an ActionLimiter. onResult and
 * onFailed both drop the outcome unless requestId still equals owner.activeRequestId, then clear
 * owner.loading and owner.pendingCall. A successful response appends its wallpapers to
 * owner.wallpapers and updates the page counters before calling callback.onSuccess; every other
 * outcome calls callback.onError.
 */
package app.wallpaper;

import app.net.ResultValue;
import app.net.CompletionCallback;

import zennotec.launcher.opus.network.models.PaginationMeta;
import zennotec.launcher.opus.network.models.Wallpaper;
import zennotec.launcher.opus.network.models.WallpaperListResponse;

import java.util.Collections;
import java.util.List;

public final class WallpaperListHandler implements CompletionCallback {
    public final LoadCallback callback;
    public final int page;
    /**
     * Compared with owner.activeRequestId to tell whether this request is still the current one.
     */
    public final long requestId;
    public final ActionLimiter owner;

    public WallpaperListHandler(final ActionLimiter owner, final long requestId, final int page, final LoadCallback callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void onResult(final P7.d call, final ResultValue resultValue) {
        // Ignore responses of requests that were superseded.
        if (this.requestId != this.owner.activeRequestId) {
            return;
        }
        this.owner.loading = false;
        this.owner.pendingCall = null;
        final WallpaperListResponse body = (WallpaperListResponse) resultValue.body;
        final boolean succeeded = resultValue.raw.isSuccessful();
        // Success needs an HTTP success code, a non-null body and body.success true; an HTTP 200
        // with success false still reports an error.
        if (succeeded && body != null && body.success) {
            List<Wallpaper> data;
            // A missing data list counts as an empty page, so nothing is appended but success is
            // still reported.
            if ((data = body.data) == null) {
                data = Collections.emptyList();
            }
            this.owner.wallpapers.addAll(data);
            final PaginationMeta pagination = body.pagination;
            if (pagination != null) {
                this.owner.currentPage = pagination.page;
                // totalPages is at least 1, so a response reporting 0 pages stores 1.
                this.owner.totalPages = Math.max(1, pagination.pages);
            }
            else {
                // Without pagination both counters take the requested page, e.g. page 3 stores
                // currentPage 3 and totalPages 3.
                this.owner.currentPage = this.page;
                this.owner.totalPages = this.page;
            }
            this.callback.onSuccess();
        }
        else {
            if (body != null) {
                final String message = body.message;
            }
            this.callback.onError();
        }
    }

    @Override
    public final void onFailed(final P7.d call, final Throwable t) {
        // A stale request's failure is ignored just like its result, leaving the newer request's
        // loading state alone.
        if (this.requestId != this.owner.activeRequestId) {
            return;
        }
        this.owner.loading = false;
        this.owner.pendingCall = null;
        t.getMessage();
        this.callback.onError();
    }
}
