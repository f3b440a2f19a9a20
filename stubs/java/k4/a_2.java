package k4;

/** Stand-in for a Play services API client (Google's backend service: not rebuilt here): d disconnects with a reason. */
public interface a_2 {
    void d(String reason);
}
