package g1;

/** Stand-in for a value the media extractor's source hands on (an internal of the served media library, under the name the merged code uses). */
public class q_2 {
}
