package H1;

/** A SQL query: its text (i) and the binding of its arguments (e). */
public interface e_2 {
    String i();

    void e(d statement);
}
