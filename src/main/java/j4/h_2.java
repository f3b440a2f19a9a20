package j4;

/**
 * The source part of a {@link w3.h_2}.
 */
public class h_2 {
}
