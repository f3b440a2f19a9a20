package intro;

/** The OpenGL ES major version the intro scene renders with. */
public final class IntroRenderer {
    public static final int version = 2;

    private IntroRenderer() {
    }
}
