package K0;

/**
 * Told when a video output has rendered its first frame ({@link #b}) and when it is reset
 * ({@link #f}).
 */
public interface B_2 {
    void b();

    void f();
}
