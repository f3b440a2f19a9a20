package g1;

/** Stand-in for the media extractor's source of values (an internal of the served media library, under the name the merged code uses). */
public class j_2 {
}
