/*
 * Throws IllegalArgumentException with the given message when the checked condition is false.
 */
package util;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
