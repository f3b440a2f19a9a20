package V6;

import java.util.LinkedHashMap;

/** Kotlin's map helpers under the obfuscated name the keyboard code uses. */
public final class v_2 {
    private v_2() {
    }

    /** mapOf(pairs): keeps the pairs' order. */
    public static LinkedHashMap I(U6.d[] pairs) {
        LinkedHashMap map = new LinkedHashMap(H(pairs.length));
        for (U6.d pair : pairs) {
            map.put(pair.w, pair.x);
        }
        return map;
    }

    /** mapCapacity: a hash map capacity that holds the given count without rehashing. */
    public static int H(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
