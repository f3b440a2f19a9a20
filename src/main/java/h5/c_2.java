package h5;

/** Told when an animated drawable's animation ends ({@link #a}) and starts ({@link #b}). */
public interface c_2 {
    void a(Object drawable);

    void b(Object drawable);
}
