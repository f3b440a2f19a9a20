package D5;

/** Stand-in for a consumer of values in Firebase's merged code (Google's backend service: not rebuilt here). */
public interface f_2 {
    void accept(Object value);
}
