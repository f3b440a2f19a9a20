package T;

/**
 * Told when a view property animation ends (a), is cancelled (b) or starts (c).
 */
public interface S_2 {
    void a();

    void b();

    void c();
}
