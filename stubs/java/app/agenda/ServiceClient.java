package app.agenda;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import A7.w_2;
import P7.d;
import app.net.CompletionCallback;
import app.net.ResultValue;
import executors.CallbackExecutor;
import http.ArticleAdapter;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Bridge: the name the files use for Retrofit, with the fields its builder fills. {@link #e} hands on to the real
 * retrofit2.Retrofit built from them; each service method's retrofit2.Call is given to the files as a {@link d},
 * its callback run on the main thread.
 */
public final class ServiceClient {

    public final int mode;
    public ConcurrentHashMap serviceCache;
    public Object callFactory;
    public ArticleAdapter baseUrl;
    public List converterFactories;
    public List callAdapterFactories;

    public ServiceClient(int mode) {
        this.mode = mode;
    }

    /** The API interface service, each method call giving a {@link d} for its request. */
    public Object e(Class service) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl.url).client(((w_2) callFactory).client)
                .addCallAdapterFactory(new CallAdapterFactory());
        for (Object factory : converterFactories) {
            builder.addConverterFactory((Converter.Factory) factory);
        }
        return builder.build().create(service);
    }

    /** Adapts the service methods that return a {@link d}. */
    private static final class CallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != d.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, d>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public d adapt(Call<Object> call) {
                    return new ServiceCall(call);
                }
            };
        }
    }

    /** One request of a service method; the callback gets the status and the body (the error text on failure). */
    public static final class ServiceCall implements d {
        public final Call<Object> call;

        ServiceCall(Call<Object> call) {
            this.call = call;
        }

        @Override
        public void e(CompletionCallback callback) {
            // The custom adapter bypasses Retrofit's callback executor, so the answer is handed to the main thread here.
            CallbackExecutor mainThread = new CallbackExecutor();
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Object body = response.body();
                    if (!response.isSuccessful() && response.errorBody() != null) {
                        try {
                            body = response.errorBody().string();
                        } catch (IOException e) {
                            body = null;
                        }
                    }
                    ResultValue result = new ResultValue(new ResultValue.Raw(response.code(), response.message()), body);
                    mainThread.execute(() -> callback.onResult(ServiceCall.this, result));
                }

                @Override
                public void onFailure(Call<Object> call, Throwable error) {
                    mainThread.execute(() -> callback.onFailed(ServiceCall.this, error));
                }
            });
        }

        /** The request. */
        @Override
        public Object g() {
            return call.request();
        }
    }
}
