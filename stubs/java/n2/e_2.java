package n2;

import java.util.Map;

/** Stand-in for OkHttp's request as the merged library code in the files reads it (the served library keeps these members private): only its tags by type (f). */
public final class e_2 {
    public final Map<Class<?>, Object> f;

    public e_2(Map<Class<?>, Object> tags) {
        this.f = tags;
    }
}
