package u3;

/** A callback that is started ({@link #u}) and may be released ({@link #i}). */
public interface b_2 {
    void i();

    void u();
}
