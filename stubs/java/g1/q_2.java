package g1;

/** Stand-in for a value the media extractor's source hands on (not served). */
public class q_2 {
}
