package Y5;

/** An item whose int values a {@link j_2} receives one by one. */
public interface i_2 {
}
