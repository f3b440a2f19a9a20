/*
 * Plain concatenation helpers; the builder variants append to and mutate the caller's
 * StringBuilder, and a null string argument is appended as "null".
 */
package app.util;

/** Static string-building helpers used where the code joins a few pieces of text. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendParams(String base, String params) {
        return base + params;
    }

    /**
     * Returns the same builder so calls can chain; join and appendAndBuild do identical appends
     * and then build the string.
     */
    public static StringBuilder appendValue(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix);
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String join(StringBuilder builder, String middle, String suffix) {
        return builder.append(middle).append(suffix).toString();
    }
}
