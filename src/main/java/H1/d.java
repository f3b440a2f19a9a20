package H1;

/** A compiled SQL statement that query arguments are bound to. */
public interface d {
}
