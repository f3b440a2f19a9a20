package r2;

/**
 * The signature part of a {@link w3.h_2}.
 */
public class s_2 {
}
