package U6;

import java.util.Objects;

/** Kotlin's Pair under the obfuscated name the keyboard code uses: w is first, x is second. */
public final class d {
    public final Object w;
    public final Object x;

    public d(Object w, Object x) {
        this.w = w;
        this.x = x;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d && Objects.equals(w, ((d) o).w) && Objects.equals(x, ((d) o).x);
    }

    @Override
    public int hashCode() {
        return Objects.hash(w, x);
    }
}
