package http;

import java.util.ArrayList;

import okhttp3.HttpUrl;

/** Bridge: the name the files use for OkHttp's parsed URL; it holds the real okhttp3.HttpUrl and its path segments. */
public final class ArticleAdapter {
    public final HttpUrl url;
    public final ArrayList pathSegments;

    public ArticleAdapter(HttpUrl url) {
        this.url = url;
        this.pathSegments = new ArrayList<>(url.pathSegments());
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
