package i2;

/**
 * A fixed number of flags that can only be set ({@link #b}).
 */
public class b_2 {
    public final boolean[] flags;

    public b_2(int size) {
        flags = new boolean[size];
    }

    public void b(int index) {
        flags[index] = true;
    }
}
