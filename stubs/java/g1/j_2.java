package g1;

/** Stand-in for the media extractor's source of values (not served). */
public class j_2 {
}
