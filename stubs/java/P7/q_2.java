package P7;

import java.lang.reflect.Method;

/**
 * Stand-in for Retrofit's invocation tag (Retrofit is not served): the service interface (a) and the method (c) a
 * request was made for.
 */
public final class q_2 {
    public final Class a;
    public final Method c;

    public q_2(Class service, Method method) {
        this.a = service;
        this.c = method;
    }
}
