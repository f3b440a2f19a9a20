package i7;

/** The null checks and helpers that compiled Kotlin code calls. */
public final class g {

    private g() {
    }

    /** Whether the two are equal, null equal to null. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws NullPointerException for null. */
    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws NullPointerException naming the parameter when its value is null. */
    public static void e(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + parameterName);
        }
    }

    /** The prefix followed by the text. */
    public static String h(String text, String prefix) {
        return prefix + text;
    }
}
