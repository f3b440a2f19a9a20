package r3;

/** Stand-in for a result value of outside request code (r3, not served). */
public class d {
}
