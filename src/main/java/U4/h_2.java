package U4;

/** Told that a service connection was lost (m). */
public interface h_2 {
    void m();
}
