package app.launcher2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import A7.w_2;
import app.agenda.ServiceClient;
import http.ArticleAdapter;
import http.UrlBuilder;

/**
 * Bridge: the name the files use for Retrofit's builder: the base URL ({@link #a(String)}), the HTTP client (b) and
 * the converter factories (a), built by {@link #c()} into a {@link ServiceClient}, which hands on to the real Retrofit.
 */
public final class j_2 {
    public final int kind;
    public ArticleAdapter baseUrl;
    public Object a = new ArrayList<>();
    public w_2 b;

    public j_2(int kind) {
        this.kind = kind;
    }

    /** Sets the base URL, which must end in '/'. */
    public j_2 a(String url) {
        ArticleAdapter parsed = new UrlBuilder().parse(null, url).build();
        ArrayList segments = parsed.pathSegments;
        if (!"".equals(segments.get(segments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }
        baseUrl = parsed;
        return this;
    }

    public ServiceClient c() {
        if (baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        ServiceClient client = new ServiceClient(0);
        client.serviceCache = new ConcurrentHashMap<>();
        client.callFactory = b;
        client.baseUrl = baseUrl;
        client.converterFactories = Collections.unmodifiableList(new ArrayList<>((ArrayList) a));
        client.callAdapterFactories = Collections.emptyList();
        return client;
    }
}
