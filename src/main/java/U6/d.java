package U6;

import java.util.Objects;

/** Kotlin's Pair under the obfuscated name the keyboard code uses: x is first, y is second. */
public final class d {
    public final Object x;
    public final Object y;

    public d(Object x, Object y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d && Objects.equals(x, ((d) o).x) && Objects.equals(y, ((d) o).y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
