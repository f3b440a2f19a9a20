package http;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

/** Stand-in for the HTTP client library's URL builder (that library is not served): parses an absolute URL. */
public final class UrlBuilder {
    private URI uri;

    /** Parses {@code url}, resolved against {@code base} when one is given. */
    public UrlBuilder parse(ArticleAdapter base, String url) {
        uri = base == null ? URI.create(url) : base.uri.resolve(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no scheme was found for " + url);
        }
        return this;
    }

    public ArticleAdapter build() {
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        // "/a/b/" splits into [a, b, ""]: an empty last segment means the path ends in '/'.
        ArrayList<String> segments = new ArrayList<>(Arrays.asList(path.substring(1).split("/", -1)));
        return new ArticleAdapter(uri, segments);
    }
}
