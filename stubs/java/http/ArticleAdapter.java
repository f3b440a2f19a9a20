package http;

import java.net.URI;
import java.util.ArrayList;

/** Stand-in for the HTTP client library's parsed URL (that library is not served): the URL and its path segments. */
public final class ArticleAdapter {
    public final URI uri;
    public final ArrayList pathSegments;

    public ArticleAdapter(URI uri, ArrayList pathSegments) {
        this.uri = uri;
        this.pathSegments = pathSegments;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
