package app.agenda;

import http.ArticleAdapter;
import http.BodyHeightListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the REST library's client (that library is not served): what the builder in VaultManager sets. */
public final class ServiceClient {
    public final int mode;
    public ConcurrentHashMap serviceCache;
    public BodyHeightListener callFactory;
    public ArticleAdapter baseUrl;
    public List converterFactories;
    public List callAdapterFactories;

    public ServiceClient(int mode) {
        this.mode = mode;
    }
}
