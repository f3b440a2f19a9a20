package E5;

/** Stand-in for a receiver of ranges (j1.b_2) in Firebase's merged code (Google's backend service: not rebuilt here). */
public interface D_2 {
    void a(j1.b_2 range);
}
