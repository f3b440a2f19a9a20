package app.agenda;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import A7.w_2;
import P7.d;
import app.net.CompletionCallback;
import app.net.ResultValue;
import http.ArticleAdapter;

/**
 * Stand-in for the REST library's client (that library is not served): {@link #e} makes an API interface whose
 * methods, annotated with R7's GET/POST/HTTP, path, query and body annotations, return calls that run the request
 * over the HTTP client (callFactory) off the main thread and hand the converted response to their callback on it.
 */
public final class ServiceClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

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
        return Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(this, args) : new Call(method, args));
    }

    /** One request of a service method. */
    public final class Call implements d {
        public final Method method;
        public final Object[] args;

        Call(Method method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public void e(CompletionCallback callback) {
            EXECUTOR.execute(() -> {
                try {
                    ResultValue response = execute();
                    MAIN.post(() -> callback.onResult(this, response));
                } catch (Throwable error) {
                    MAIN.post(() -> callback.onFailed(this, error));
                }
            });
        }

        /** The request's URL. */
        @Override
        public Object g() {
            return url();
        }

        private String url() {
            String path = "";
            if (method.getAnnotation(R7.f_2.class) != null) path = method.getAnnotation(R7.f_2.class).value();
            if (method.getAnnotation(R7.o_2.class) != null) path = method.getAnnotation(R7.o_2.class).value();
            if (method.getAnnotation(R7.h_2.class) != null) path = method.getAnnotation(R7.h_2.class).path();
            StringBuilder query = new StringBuilder();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof R7.s_2) {
                        path = path.replace("{" + ((R7.s_2) annotation).value() + "}", encode(String.valueOf(args[i])));
                    } else if (annotation instanceof R7.t_2 && args[i] != null) {
                        query.append(query.length() == 0 ? '?' : '&')
                                .append(encode(((R7.t_2) annotation).value())).append('=').append(encode(String.valueOf(args[i])));
                    }
                }
            }
            return baseUrl.uri.resolve(path) + query.toString();
        }

        private ResultValue execute() throws Exception {
            String httpMethod = method.getAnnotation(R7.o_2.class) != null ? "POST"
                    : method.getAnnotation(R7.h_2.class) != null ? method.getAnnotation(R7.h_2.class).method() : "GET";
            Q7.a_2 converter = (Q7.a_2) converterFactories.get(0);
            byte[] body = null;
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof R7.a_2) {
                        body = converter.toBody(args[i]);
                    }
                }
            }
            ResultValue response = ((w_2) callFactory).execute(httpMethod, url(), body == null ? null : "application/json; charset=UTF-8", body);
            if (!response.raw.isSuccessful()) {
                return response;
            }
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new ResultValue(response.raw, converter.fromBody((String) response.body, type));
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
