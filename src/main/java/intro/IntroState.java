package intro;

/** Whether the first-run intro scene may be offered at all. */
public final class IntroState {
    public static boolean enabled = true;

    private IntroState() {
    }
}
