/*
 * Builds the news API proxy on the first call to get and returns that same instance on every later
 * call. The base URL comes from the opus.news.base_url system property and falls back to
 * NewsApi.BASE_URL when the property is unset.
 */
package zennotec.launcher.opus.ui.discovery.api;

import A7.v_2;
import A7.w_2;

import B7.b_2;

import Q7.a_2;

import app.wallpaper.ui.i_2;

import java.util.ArrayList;

import app.launcher2.j_2;

/**
 * Lazy-initialised singleton for the news API.
 *
 * Plain HTTP — no TLS.
 */
public final class NewsApiClient {

    /** System property naming the news server's base URL; the code's own URL when unset. */
    public static final String BASE_URL_SETTING = "opus.news.base_url";

    private static volatile NewsApi instance;

    private NewsApiClient() {}

    public static NewsApi get() {
        // The unlocked check skips the lock once the proxy exists, and the second check under the
        // lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (NewsApiClient.class) {
                if (instance == null) {
                    v_2 builder = new v_2();
                    // 60-second timeouts
                    builder.r = b_2.b(60L);
                    builder.s = b_2.b(60L);
                    builder.t = b_2.b(60L);
                    builder.f = true;
                    w_2 okHttp = new w_2(builder);

                    j_2 rb = new j_2(2);
                    rb.a(System.getProperty(BASE_URL_SETTING, NewsApi.BASE_URL));
                    rb.b = okHttp;
                    i_2 gson = new i_2(3);
                    a_2 factory = new a_2(gson);
                    ((ArrayList) rb.a).add(factory);

                    // The volatile field is assigned only after setup finishes, so other threads
                    // see either null or a complete proxy.
                    instance = (NewsApi) rb.c().e(NewsApi.class);
                }
            }
        }
        return instance;
    }
}
