package A7;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Bridge: the name the files use for OkHttp's client; it builds the real okhttp3.OkHttpClient from the builder's settings. */
public final class w_2 {

    public final OkHttpClient client;

    public w_2(v_2 builder) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(builder.r, TimeUnit.MILLISECONDS)
                .readTimeout(builder.s, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.t, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(builder.f)
                .build();
    }
}
