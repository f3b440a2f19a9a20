package V6;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault under the obfuscated name the keyboard code uses. */
public final class k_2 {
    private k_2() {
    }

    public static int H(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
