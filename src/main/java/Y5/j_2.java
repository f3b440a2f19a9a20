package Y5;

/** Receives each int value of an item. */
public interface j_2 {
    void a(i_2 item, int value);
}
