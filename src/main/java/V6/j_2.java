package V6;

import java.util.Arrays;
import java.util.List;

/**
 * The collection helpers the code calls from this merged class: {@link #E} is listOf.
 */
public final class j_2 {
    private j_2() {
    }

    /** A fixed-size list over the given elements, in order. */
    @SafeVarargs
    public static <T> List<T> E(T... elements) {
        return Arrays.asList(elements);
    }
}
