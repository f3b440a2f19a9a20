package app.measurement2;

import android.net.Uri;

import java.util.List;

/** A web source registration: its source parameters and the top-level origin. */
public final class WebSourceRequest {
    public final List webSourceParams;
    public final Uri topOriginUri;

    public WebSourceRequest(List webSourceParams, Uri topOriginUri) {
        this.webSourceParams = webSourceParams;
        this.topOriginUri = topOriginUri;
    }
}
