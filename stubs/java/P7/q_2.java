package P7;

import java.lang.reflect.Method;

/**
 * Retrofit's invocation tag as the merged coroutine code (app.version.ListenerAdapter) reads it: the service interface
 * (a) and the method (c) a request was made for.
 */
public final class q_2 {
    public final Class a;
    public final Method c;

    public q_2(Class service, Method method) {
        this.a = service;
        this.c = method;
    }
}
