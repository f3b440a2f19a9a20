package k4;

/** Stand-in for a Play services API client (not served): d disconnects with a reason. */
public interface a_2 {
    void d(String reason);
}
