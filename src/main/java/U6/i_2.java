package U6;

/** Kotlin's Unit under the obfuscated name the keyboard code uses: the one "no value" result. */
public final class i_2 {
    public static final i_2 a = new i_2();

    private i_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
