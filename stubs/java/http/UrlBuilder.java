package http;

import okhttp3.HttpUrl;

/** Bridge: the name the files use for OkHttp's URL builder; it parses with the real okhttp3.HttpUrl. */
public final class UrlBuilder {
    private HttpUrl url;

    /** Parses {@code url}, resolved against {@code base} when one is given. */
    public UrlBuilder parse(ArticleAdapter base, String url) {
        this.url = base == null ? HttpUrl.get(url) : base.url.resolve(url);
        if (this.url == null) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' for " + url);
        }
        return this;
    }

    public ArticleAdapter build() {
        return new ArticleAdapter(url);
    }
}
